/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in through the intent, with a
 * page counter and a menu of actions for the image on screen. onCreate reads the ImagePreviewBean,
 * seeds position and imageUrls from it, hides the navigation bar, lets content run under the
 * system bars and then sets the Compose content. The composable tracks the current page, caches
 * each loaded page's bitmap by index, and keeps position and fapiaoId in step with the page.
 * showActions opens a bottom menu whose callbacks confirm deletions, start editing or export a
 * PNG, and the crop result observed in onCreate is then uploaded through OssUploader.
 */
package com.nortator.fapiaohezi.imageselector

import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.xiaojinzi.component.support.ParameterSupport
import common.BaseImageActivity
import common.ImageExporter
import app.videopreview.ImagePreviewBottomMenuDialog
import app.videopreview.ImagePreviewType
import app.dialog.MessageDialog
import valbevik.applicationViewModels
import valbevik.fpClickable
import valbevik.orZero
import gallery.ImageGallery
import gallery.rememberImageGalleryState
import kotlinx.coroutines.launch
import talvelio.OssUploader
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.getImageFileNameFromUrl
import ui.theme.Black
import ui.theme.White
import app.util2.fpSp
import app.util2.swapList

class ImagePreviewActivity : BaseImageActivity() {
    /**
     * Held in Compose state and rewritten on every page change: the fapiao file id for FAPIAO
     * previews, the current receipt's file id for RECEIPT previews, and left as it was for any
     * other type.
     */
    var fapiaoId: Long? by mutableStateOf(null)
    var position: Int by mutableStateOf(0)
    var bean: ImagePreviewBean? by mutableStateOf(null)
    /**
     * A snapshot-state list, so Compose tracks the reads the image loader makes of it by index.
     */
    var imageUrls = mutableStateListOf<String>()
    val detailViewModel: TalveLioViewModel by viewModels()
    val uploadViewModel: FapiaoViewModel by applicationViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setNavBarVisibility(this, false)
        // 内容延伸到系统栏下方
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The bean is nullable and every later use goes through safe calls, so if it is missing
        // the URL list falls back to empty.
        bean = ParameterSupport.getParcelable(intent, PARAM_IMAGE_PREVIEW)
        position = bean?.initialPosition.orZero()
        imageUrls.swapList(bean?.imageUrlList ?: emptyList())

        setContent {
            ImagePreviewContent()
        }

        /// 监听状态数据变化
        lifecycleScope.launch {
            // repeatOnLifecycle with CREATED starts the block when the activity reaches CREATED
            // and cancels it once it falls below that state.
            repeatOnLifecycle(Lifecycle.State.CREATED, ObserveFlowsCoroutine(this@ImagePreviewActivity))
        }
        //编辑完成之后，上传裁剪后的文件
        uploadViewModel.cropResult.observe(this, CallbackObserver { (_, fileList) ->
            val croppedFile = fileList.first()
            showToast(resources.getString(R.string.fapiao_hezi_upload_requesting))
            // The toast is shown before the upload starts. The cropped file's name and path go to
            // a fixed remote folder, and the outcome comes back through UrlCallback or
            // ErrorCallback.
            OssUploader.uploadFile(
                croppedFile.name,
                croppedFile.path,
                "fapiao/usercontent/files/attachments/receipts/",
                urlSuccess = UrlCallback(this@ImagePreviewActivity),
                error = ErrorCallback(this@ImagePreviewActivity)
            )
        })
    }

    @Composable
    fun ImagePreviewContent() {
        // The gallery opens on the bean's initial page, and from then on position follows the
        // gallery rather than the other way round.
        val mState = rememberImageGalleryState(bean?.initialPosition.orZero())
        // Maps a page index to that page's decoded bitmap. The value is null while the image loads
        // or if it failed, and the map is written from the image loader during composition.
        val readBitmap = remember {
            mutableStateMapOf<Int, Bitmap?>()
        }

        val bitmap = remember {
            // Derived from readBitmap and mState through CachedBitmapGetter, so it is recomputed
            // when either state it reads changes.
            derivedStateOf(CachedBitmapGetter(readBitmap, mState))
        }

        val receipt = remember {
            // Receipts are indexed by page, so receipt i must match image i. With two receipts,
            // page 2 gives null.
            derivedStateOf {
                bean?.fapiaoBean?.receipts?.getOrNull(mState.currentPage)
            }
        }

        //同步当前图片位置及对应的文件id
        LaunchedEffect(mState.currentPage) {
            // This effect restarts on each page change. For example, swiping from page 0 to page 1
            // sets position to 1 and, for RECEIPT, sets fapiaoId to the file id of receipts[1].
            position = mState.currentPage
            when (bean?.imageType) {
                ImagePreviewType.FAPIAO -> fapiaoId = bean?.fapiaoBean?.file?.file_id
                ImagePreviewType.RECEIPT -> fapiaoId = receipt.value?.file_id
                else -> {}
            }
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // itemCount comes from the bean's list, while images load from imageUrls through
            // getOrNull, so an index past that list requests null data. Size.ORIGINAL keeps the
            // full resolution, and only a Success state stores a bitmap; any other state stores
            // null for that index.
            ImageGallery(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Black),
                itemCount = bean?.imageUrlList?.size.orZero(),
                state = mState,
                imageLoader = { index ->
                    val painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(imageUrls.getOrNull(index))
                            .size(Size.ORIGINAL)
                            .build()
                    )
                    readBitmap[index] =
                        (painter.state as? AsyncImagePainter.State.Success)?.result?.drawable?.toBitmap()
                    painter
                },
                gestures = {
                    onLongPress(SubmitReceiptAction(this@ImagePreviewActivity, mState, bitmap, receipt))
                    onTap(CloseActivityAction(this@ImagePreviewActivity))
                },
            )
            // The counter is 1-based: index 0 of five pages shows "1/5".
            Text(
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 42.dp),
                text = "${mState.currentPage + 1}/${mState.pageCount}",
                color = White,
                fontSize = 16.fpSp,
            )
            Image(
                modifier = Modifier.align(Alignment.BottomEnd).padding(end = 12.dp, bottom = 24.dp)
                    .fpClickable {
                        // Passes the bitmap, receipt and page as they are at the moment of the
                        // click.
                        showActions(bitmap.value, receipt.value, mState.currentPage)
                    },
                painter = painterResource(id = R.drawable.icon_more_32),
                contentDescription = "more"
            )
        }
    }

    /**
     * The menu callbacks capture these arguments, so they act on the page that was shown when the
     * menu opened, even if the gallery moves later.
     */
    fun showActions(bitmap: Bitmap?, receipt: ReceiptBean?, position: Int) {
        ImagePreviewBottomMenuDialog.create(
            bean?.imageType,
            bitmap,
            bean?.fapiaoBean,
            receipt
        ).setOnDeleteFapiaoAttachment {
            // Deleting the attachment asks for confirmation first, and TalveLioLoader runs only on
            // the positive button.
            MessageDialog.Builder(this@ImagePreviewActivity)
                .setTitle(2131820770)
                .setMessage(2131820771)
                .setNegativeButton(2131820703)
                .setPositiveButton(2131820758, 2131100561)
                .setOnPositiveClick(TalveLioLoader(this@ImagePreviewActivity))
                .build()
                .show()
        }
            .setOnShare(ShareBitmapAction(bitmap, this@ImagePreviewActivity))
            .setOnEditAndCrop {
                // Loads the source image through detailViewModel. RECEIPT passes the receipt and
                // page position, FAPIAO runs only when fapiaoBean is non-null, and any other type
                // does nothing.
                when (bean?.imageType) {
                    ImagePreviewType.RECEIPT -> {
                        showToast(resources.getString(2131821043))
                        detailViewModel.loadReceiptImage(bean?.fapiaoBean, receipt, position)
                    }
                    ImagePreviewType.FAPIAO -> {
                        bean?.fapiaoBean?.let { fapiaoBean ->
                            showToast(resources.getString(2131821043))
                            detailViewModel.loadFapiaoImage(fapiaoBean)
                        }
                    }
                    else -> {}
                }
            }
            .setOnDeleteReceipt {
                // Receipt deletion also asks for confirmation first, and BindReceiptAction gets
                // the receipt captured when the menu opened.
                MessageDialog.Builder(this@ImagePreviewActivity)
                    .setTitle(2131820766)
                    .setMessage(2131820771)
                    .setNegativeButton(2131820703)
                    .setPositiveButton(2131820758, 2131100561)
                    .setOnPositiveClick(BindReceiptAction(this@ImagePreviewActivity, receipt))
                    .build()
                    .show()
            }
            .setOnExportPdf {
                // Nothing happens when position is past the URL list. Otherwise the file name is
                // taken from the page URL, placed in the internal files directory and written as
                // PNG before ImageExporter gets the path. hasOriginalFile is true only when the
                // fapiao file URL is non-empty.
                bean?.imageUrlList?.getOrNull(position)?.let { url ->
                    val filePath = PathUtils.getInternalAppFilesPath() + "/" + getImageFileNameFromUrl(url)
                    ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG)
                    ImageExporter.exportImage(
                        this@ImagePreviewActivity,
                        filePath,
                        hasOriginalFile = !bean?.fapiaoBean?.file?.url.isNullOrEmpty()
                    )
                }
            }
            .showFromActivity(this)
    }

    companion object {
        /**
         * The intent extra key that onCreate reads the ImagePreviewBean from.
         */
        const val PARAM_IMAGE_PREVIEW = "image_preview"
    }
}
