/*
 * Entry point for WeChat sharing. Each share method checks its inputs, wraps them in a share
 * entity and picks a sender through WxSenderSelector. It then hands the send to
 * WxOpenLauncher.launch as a block, along with the requested open type. register must run first so
 * WxApiSender has its SDK handle, and a failing register is only logged. The last shareWeb
 * overload only renames parameters and leaves both icon options null.
 */
package share.wechat

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import launcher.WechatOpenType
import launcher.WxOpenLauncher
import model.ShareImageEntity
import model.ShareTextEntity
import share.ShareType
import model.ShareWebEntity

object WxShare {
    /**
     * An exception from WxApiSender.register is logged instead of propagating; if it came from
     * createWXAPI, api stays uninitialized and isRegistered reports false.
     */
    fun register(application: Application) {
        // 微信 SDK 不可用时（如注册失败）不影响启动：之后拉起微信会提示
        runCatching { WxApiSender.register(application) }.onFailure { android.util.Log.w("WxShare", "register", it) }
    }

    fun shareWeb(
        activity: Activity?,
        type: ShareType,
        url: String?,
        title: String?,
        desc: String?,
        icon: String? = null,
        iconRes: Int? = null,
        wechatOpenType: WechatOpenType,
    ) {
        // A null activity or url ends the call silently, with no error or callback.
        if (activity == null) return
        if (url == null) return
        // Null title and desc become empty strings; iconRes is not set here but is added by
        // copyWithIcon when the send runs.
        val entity = ShareWebEntity(
            type = type,
            url = url,
            title = title ?: "",
            desc = desc ?: "",
            icon = icon,
        )
        val sender = WxSenderSelector.selectSender(type)
        WxOpenLauncher.launch(activity = activity, shareType = wechatOpenType) {
            // The sender gets a copy carrying iconRes, which WxApiSender uses only when icon is
            // null or empty.
            sender.shareWeb(activity, entity.copyWithIcon(iconRes))
        }
    }

    fun shareText(activity: Activity?, type: ShareType, text: String?, wechatOpenType: WechatOpenType) {
        if (activity == null) return
        if (text == null) return
        val entity = ShareTextEntity(type, text)
        val sender = WxSenderSelector.selectSender(type)
        WxOpenLauncher.launch(activity = activity, shareType = wechatOpenType) {
            sender.shareText(activity, entity)
        }
    }

    /**
     * Takes non-null arguments, so unlike the other share methods it has no null guards.
     */
    fun shareImage(activity: Activity, type: ShareType, bitmap: Bitmap, wechatOpenType: WechatOpenType) {
        val entity = ShareImageEntity(type, bitmap)
        val sender = WxSenderSelector.selectSender(type)
        WxOpenLauncher.launch(activity = activity, shareType = wechatOpenType) {
            sender.shareImage(activity, entity)
        }
    }

    /**
     * Rebuilds the entity with every field copied and iconRes replaced, since the constructor call
     * in shareWeb leaves it out.
     */
    fun ShareWebEntity.copyWithIcon(iconRes: Int?) = ShareWebEntity(
        type = type,
        url = url,
        title = title,
        desc = desc,
        icon = icon,
        iconRes = iconRes,
    )

    // email: for app.email.urlintercept.UrlInterceptorBottomMenuDialog（参数名 shareType / shareType2）
    fun shareWeb(
        activity: Activity?,
        shareType: ShareType,
        url: String?,
        title: String?,
        desc: String?,
        shareType2: WechatOpenType,
    ) = shareWeb(activity = activity, type = shareType, url = url, title = title, desc = desc, wechatOpenType = shareType2)
}
