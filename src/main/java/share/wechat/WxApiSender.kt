/*
 * Sends text, image and web-page messages to WeChat through the open SDK's IWXAPI, which register
 * must create before any share call because api is lateinit. Each share builds a media object and
 * wraps it in a WXMediaMessage. It then sends a SendMessageToWX.Req tagged with a unique
 * transaction name and the scene mapped from the entity's share type. Image thumbnails are sized
 * by ThumbBitmapSize. Web shares load their thumbnail on an IO dispatcher inside a main-thread
 * coroutine, so shareWeb returns before the request is sent.
 */
package share.wechat

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.graphics.drawable.toBitmap
import com.nortator.fapiaohezi.R
import app.util2.ShareUtils
import coil.Coil
import coil.request.ImageRequest
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ShareImageEntity
import model.ShareTextEntity
import model.ShareWebEntity

object WxApiSender: WxShareSender {
    // Set in register()
    lateinit var api: IWXAPI

    /** 微信开放平台应用 id（与 MainRepository.WECHAT_APP_ID 是同一个） */
    const val APP_ID = "YOUR_WX_APP_ID"

    /**
     * Lets callers check whether register has run, since reading api before that throws
     * UninitializedPropertyAccessException.
     */
    fun isRegistered(): Boolean = ::api.isInitialized

    fun register(application: Application) {
        // Creates the handle from the Application context and then registers the app id; calling
        // register again replaces api with a new handle.
        api = WXAPIFactory.createWXAPI(application, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
    }

    override fun shareText(activity: Activity, entity: ShareTextEntity) {
        // The prefix marks the message kind in the transaction name.
        val transactionName = ShareUtils.makeUniqueName(prefix = "text")
        val textObject = WXTextObject().apply {
            text = entity.text
        }
        val msg = WXMediaMessage().apply {
            mediaObject = textObject
            description = entity.text
        }
        val req = SendMessageToWX.Req().apply {
            transaction = transactionName
            message = msg
            scene = ShareUtils.toShareScene(entity.type)
        }
        api.sendReq(req)
    }

    override fun shareImage(activity: Activity, entity: ShareImageEntity) {
        val transactionName = ShareUtils.makeUniqueName(prefix = "img")
        val imageObject = WXImageObject(entity.bitmap)
        val msg = WXMediaMessage().apply {
            mediaObject = imageObject
        }

        // With a 200 limit, a 1080x1920 bitmap gives a 112x200 thumbnail, because 1080*200/1920 is
        // 112 after integer division.
        val thumbSize = ThumbBitmapSize(
            bitmap = entity.bitmap,
            maxSize = 200,
        )

        // Scales with filtering into a new bitmap; the full bitmap stays in the WXImageObject and
        // only this copy becomes the thumbnail.
        val thumbBitmap = Bitmap.createScaledBitmap(
            entity.bitmap,
            thumbSize.scaledWidth(),
            thumbSize.scaledHeight(),
            true,
        )

        msg.setThumbImage(thumbBitmap)

        val req = SendMessageToWX.Req().apply {
            transaction = transactionName
            message = msg
            scene = ShareUtils.toShareScene(entity.type)
        }
        api.sendReq(req)
    }

    override fun shareWeb(activity: Activity, entity: ShareWebEntity) {
        val transactionName = ShareUtils.makeUniqueName(prefix = "web")
        // The coroutine is launched on Main and not awaited, so shareWeb returns at once and the
        // request is sent only after the thumbnail is ready.
        CoroutineScope(Dispatchers.Main).launch {
            val webpageObject = WXWebpageObject().apply {
                webpageUrl = entity.url
            }
            val msg = WXMediaMessage(webpageObject).apply {
                title = entity.title
                description = entity.desc
                // Icon loading and decoding run on IO; title and description are set on Main
                // before this, and the request is built after it returns.
                withContext(Dispatchers.IO) {
                    val bitmap = when {
                        // Priority is a non-empty icon URL, then iconRes, then the launcher icon;
                        // an empty URL falls through to the next case.
                        entity.icon != null && entity.icon.isNotEmpty() -> {
                            val request = ImageRequest.Builder(context = activity)
                                .data(entity.icon)
                                .crossfade(true)
                                .placeholder(R.mipmap.ic_launcher)
                                .build()
                            // execute suspends until Coil finishes; drawable can be null, in which
                            // case bitmap is null.
                            val responseDrawable = Coil.imageLoader(activity).execute(request).drawable
                            // Forces a 100x100 bitmap whatever the source aspect ratio, unlike the
                            // proportional thumbnail used in shareImage.
                            responseDrawable?.toBitmap(width = 100, height = 100)
                        }

                        entity.iconRes != null -> {
                            // Resource bitmaps are passed at their decoded size, without the
                            // 100x100 scaling applied to URL icons.
                            BitmapFactory.decodeResource(activity.resources, entity.iconRes)
                        }

                        else -> {
                            BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
                        }
                    }
                    // Runs on the IO thread, after whichever branch chose the bitmap.
                    setThumbImage(bitmap)
                }
            }

            val request = SendMessageToWX.Req().apply {
                transaction = transactionName
                message = msg
                scene = ShareUtils.toShareScene(entity.type)
            }
            api.sendReq(request)
        }
    }
}
