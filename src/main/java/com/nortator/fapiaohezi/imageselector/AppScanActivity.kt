/*
 * Runs the document scanner screen that is opened through the router, configures it from intent
 * parameters and hands the results back. onCreate passes the crop path, page name, camera limit,
 * PDF flag and gallery flag to the base scanner before startScanner runs, so the scanner starts
 * with these settings. On success, each scanned file is copied into app-private storage. The
 * copies are then published both to AppConfig and to the view model's fileListResult, tagged with
 * pageName. The gallery picker asks only for the remaining capacity, which is the limit minus
 * images already captured.
 */
package com.nortator.fapiaohezi.imageselector

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import com.zynksoftware.documentscanner.ScanActivity
import valbevik.orFalse
import app.fapiao.detail.AppConfig
import app.fapiao.detail.FapiaoViewModel
import navigation.AppNavigator
import app.videopreview.ImagePicker
import com.zynksoftware.documentscanner.model.ScanError
import com.zynksoftware.documentscanner.model.ScanResults
import app.dialog.fpToast
import java.io.File
import java.util.Date

@RouterAnno(
    hostAndPath = "fp/scanner"
)
class AppScanActivity : ScanActivity() {
    companion object {
        const val PARAM_CROP_IMAGE_PATH = "crop_image_path"
        const val PARAM_PAGE_NAME = "page_name"
        const val PARAM_LIMIT = "limit"
        const val PARAM_IS_PDF = "is_pdf"
        const val PARAM_NEED_OPEN_GALLERY = "need_open_gallery"
    }

    val viewModel: FapiaoViewModel by viewModels()
    /**
     * Empty until onCreate fills it; it tags the result pair so listeners can tell which page
     * asked for the scan.
     */
    var pageName: String = ""

    override fun onClose() {
        Log.d("bruce_scan", "onClose called")
        finish()
    }

    override fun onContactSupport() {
        AppNavigator.openCommonWebView(this, "https://aakit.cn/s/PVLwJpa7Y")
    }

    override fun onError(e: ScanError) {
        Log.d("bruce_scan", "onError: $e")
    }

    /**
     * Returning false reports every touch that reaches the activity itself as unhandled.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun onSuccess(scannerResults: ScanResults) {
        val list: MutableList<File> = ArrayList()
        // One timestamp is shared by all files of a batch, and the index keeps names apart, for
        // example cropped_<time>_0.jpg and cropped_<time>_1.jpg.
        val time = Date().time
        // If files is null nothing is copied, but an empty list is still published below.
        scannerResults.files?.forEachIndexed { index, source ->
            val file = File("${PathUtils.getInternalAppFilesPath()}/fapiao/usercontent/files/reimbursements/attachments//cropped_${time}_$index.jpg")
            FileUtils.copy(source, file)
            list.add(file)
        }

        AppConfig.setPickedFiles(list)
        // setValue delivers synchronously on the main thread, so active observers get the list
        // before finish runs.
        viewModel.fileListResult.setValue(Pair(pageName, list))

        finish()
    }

    override fun openOutsideImageGallery(onSuccess: (List<File>) -> Unit) {
        Log.d(
            "bruce_scan",
            "openOutsideImageGallery maxSelectNum: " +
                    "cameraLimit${getCameraLimit()} - originalImageFileList.size${getOriginalImageFileList().size}: " +
                    "${getCameraLimit() - getOriginalImageFileList().size}"
        )
        // The picker limit is the remaining capacity: with a camera limit of 5 and 2 original
        // images already held, at most 3 images can be picked.
        ImagePicker.pickImagesWithPermission(
            context = this,
            onSuccess = { localFileInfoList ->
                Log.d(
                    "bruce_scan",
                    "openOutsideImageGallery selectImageFromGallery: " +
                            localFileInfoList.map {
                                it.filePath
                            }
                )
                val fileList = localFileInfoList.map {
                    FileUtils.getFileByPath(it.filePath)
                }
                lifecycleScope.launchWhenResumed {
                    onSuccess(fileList)
                }
            },
            onCancel = {
                fpToast("取消选择图片")
                if (isGalleryOnly()) {
                    // When the screen was opened only for the gallery, a cancel leaves nothing to
                    // show, so the activity closes.
                    finish()
                }
            },
            showRationale = false,
            limit = (getCameraLimit() - getOriginalImageFileList().size),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarColor(this, Color.BLACK)
        BarUtils.setStatusBarLightMode(this, false)
        setCropImagePath(
            ParameterSupport.getString(
                intent,
                PARAM_CROP_IMAGE_PATH
            )
        )
        pageName = ParameterSupport.getString(intent, PARAM_PAGE_NAME) ?: ""
        // Without a limit parameter the camera allows one image.
        setCameraLimit(
            ParameterSupport.getInt(intent, PARAM_LIMIT) ?: 1
        )
        setPdf(
            ParameterSupport.getBoolean(
                intent,
                PARAM_IS_PDF
            ).orFalse()
        )
        setNeedOpenGallery(
            ParameterSupport.getBoolean(
                intent,
                PARAM_NEED_OPEN_GALLERY
            ).orFalse()
        )
        // Called last, after all settings above are applied.
        startScanner()
    }
}
