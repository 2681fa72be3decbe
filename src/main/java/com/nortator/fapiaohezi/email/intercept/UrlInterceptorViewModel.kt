/*
 * Holds Compose-observable state for a web page that intercepts invoice file links: the detected
 * file type, the downloaded PDF, OFD or XML file, the current URL and an import-finished flag.
 * downloadFile works out a type and a name from the link, queues an okdownload task into the app's
 * internal files directory, and on completion puts the file in the matching property and sets
 * fileType, so UI reading these states recomposes. saveImage downloads an image into the album,
 * recognizeImage fetches one through Glide for an OCR dialog, and shouldInterceptRequest decides
 * which WebView requests count as file links.
 */
package com.nortator.fapiaohezi.email.intercept

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.consume.EmailRepository
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.email.urlintercept.InterceptType
import app.fapiao.detail.ImportMethod
import app.fapiao.detail.getPDFFileNameFromUrl
import app.fapiao.detail.isDownloadIntent
import app.fapiao.detail.isImage
import app.fapiao.detail.isOfd
import app.fapiao.detail.isPdf
import app.fapiao.detail.isXML
import dialog.OCRDialog
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.bumptech.glide.Glide
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.liulishuo.okdownload.kotlin.enqueue

class UrlInterceptorViewModel(private val repository: EmailRepository) : JobCacheViewModel() {

    /**
     * Stays PDF until a download completes or updateFileType runs.
     */
    var fileType by mutableStateOf(InterceptType.PDF)

    var pdfFile by mutableStateOf<File?>(null)

    var ofdFile by mutableStateOf<File?>(null)

    var xmlFile by mutableStateOf<File?>(null)

    var currentUrl by mutableStateOf<String?>(null)

    var isLoading by mutableStateOf(false)

    /**
     * This class never assigns it, so getTargetId returns only what a caller stored here.
     */
    var downloadId: Long? = null

    /** 导入完成：拦截页底部改为“导入成功”卡片（isLoading 为 true 时显示） */
    fun setFinish(finish: Boolean) {
        // isLoading is reused as the finished flag: true switches the bottom of the page to the
        // success card.
        isLoading = finish
    }

    /** 导入成功后的发票 id */
    fun getTargetId(): Long? = downloadId

    /**
     * Exposed again, read-only, as importMethod.
     */
    var callbackHandler: ImportMethod? = null


    /**
     * 根据链接下载 PDF、OFD 或 XML 文件
     */
    fun downloadFile(originDownloadUrl: String?, filename: String? = null) {
        Log.d("bruce_xml", "downloadFile originDownloadUrl: $originDownloadUrl")
        viewModelScope.launch {
            if (!originDownloadUrl.isNullOrEmpty()) {
                // Any exception while parsing the link or building the task is discarded, and then
                // no download callback runs.
                runCatching {
                    // 链接带有 downloadUrl 参数时，以该参数判断文件类型和文件名
                    var finallyOrigin: String = originDownloadUrl
                    val parsedUri = Uri.parse(originDownloadUrl)
                    val downloadUrl = parsedUri.getQueryParameter("downloadUrl")
                    if (!downloadUrl.isNullOrEmpty()) {
                        finallyOrigin = downloadUrl
                    }
                    val isXmlFile = isXML(finallyOrigin)
                    val type = if (isXmlFile) {
                        // currentUrl is updated only for XML links.
                        currentUrl = finallyOrigin
                        InterceptType.XML
                    } else {
                        // The caller's filename can mark a link as OFD; anything neither XML nor
                        // OFD falls back to PDF.
                        val isOfdFile = isOfd(null, finallyOrigin, filename)
                        if (isOfdFile) {
                            InterceptType.OFD
                        } else {
                            InterceptType.PDF
                        }
                    }
                    // A non-empty caller filename always wins; otherwise XML and OFD links use the
                    // last path segment and everything else goes through the PDF name helper.
                    val downloadFileName = if (filename.isNullOrEmpty()) {
                        if (isXML(finallyOrigin)) {
                            FileUtils.getFileName(finallyOrigin)
                        } else if (isOfd(null, finallyOrigin, null)) {
                            FileUtils.getFileName(finallyOrigin)
                        } else {
                            getPDFFileNameFromUrl(finallyOrigin)
                        }
                    } else {
                        filename
                    }
                    Log.d("bruce_xml", "downloadFile filename: $downloadFileName, downloadType: $type")
                    // setPassIfAlreadyCompleted(false) makes the task download again even when a
                    // finished file with this name already exists; progress callbacks come at most
                    // every 30 ms.
                    val download = DownloadTask.Builder(
                        originDownloadUrl,
                        PathUtils.getInternalAppFilesPath(),
                        downloadFileName
                    ).setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                    download?.let {
                        // Only a COMPLETED end cause stores the file and changes fileType. Every
                        // end cause dismisses the loading dialog, but only when the top activity
                        // implements ActivityLoadingHelper.
                        it.enqueue { task, cause, e ->
                            if (cause == EndCause.COMPLETED) {
                                when (type) {
                                    InterceptType.PDF -> {
                                        pdfFile = task.file
                                    }

                                    InterceptType.OFD -> {
                                        ofdFile = task.file
                                    }

                                    InterceptType.XML -> {
                                        xmlFile = task.file
                                    }

                                    else -> {}
                                }
                                fileType = type
                            }
                            (com.blankj.utilcode.util.ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.dismissLoading()
                        }
                    }
                }
            }
        }
    }

    fun updateFileType(url: String?) {
        // XML is not checked here, so an XML URL yields LINK, the same as any URL that is neither
        // PDF nor OFD.
        fileType = if (isPdf(null, url, null)) {
            InterceptType.PDF
        } else if (isOfd(null, url, null)) {
            InterceptType.OFD
        } else {
            InterceptType.LINK
        }
    }

    fun recognizeImage(
        activity: FragmentActivity,
        imageUrl: String,
        confirmListener: (OCRParseResponse) -> Unit
    ) {
        viewModelScope.launch {
            // submit().get() blocks, so it runs on the IO dispatcher. A failed load becomes null,
            // and the coroutine returns without showing a dialog.
            val file = withContext(Dispatchers.IO) {
                runCatching {
                    Glide.with(activity).asFile().load(imageUrl).submit().get()
                }.getOrNull()
            } ?: return@launch
            // The dialog receives the cached file's name, absolute path and size in bytes.
            OCRDialog.create(file.name, file.absolutePath, file.length())
                .setConfirmAction(confirmListener).showFromActivity(activity)
        }
    }


    fun saveImage(imageUrl: String?) {
        viewModelScope.launch {
            Log.d(
                "saveImage",
                "imageUrl: $imageUrl, isImage: ${isImage(imageUrl, null, null)}"
            )
            // Downloads only when the URL is non-empty and recognised as an image; otherwise
            // nothing happens and no toast is shown.
            if (!imageUrl.isNullOrEmpty() && isImage(null, imageUrl, null)) {
                runCatching {
                    val filename = FileUtils.getFileName(imageUrl)
                    Log.d(
                        "saveImage",
                        "filename: $filename"
                    )
                    val download = DownloadTask.Builder(
                        imageUrl,
                        PathUtils.getInternalAppFilesPath(),
                        filename
                    ).setMinIntervalMillisCallbackProcess(30)
                        .setPassIfAlreadyCompleted(false)
                        .build()
                    download?.let {
                        it.enqueue { task, cause, e ->
                            if (cause == EndCause.COMPLETED) {
                                // When the task reports completion but has no file, no toast is
                                // shown.
                                task.file?.let {
                                    runCatching {
                                        // A decode failure shows the fail toast. save2Album
                                        // returns null when saving fails, which also leads to the
                                        // fail toast.
                                        ImageUtils.getBitmap(it)
                                    }.onSuccess {
                                        val success = ImageUtils.save2Album(it, Bitmap.CompressFormat.JPEG)
                                        if (success != null) {
                                            ToastHelper.fpToast(R.string.fp_download_image_success)
                                        } else {
                                            ToastHelper.fpToast(R.string.fp_download_fail)
                                        }
                                    }.onFailure {
                                        ToastHelper.fpToast(R.string.fp_download_fail)
                                    }
                                }
                            } else {
                                // Every end cause other than COMPLETED, such as an error or
                                // cancellation, shows the fail toast.
                                ToastHelper.fpToast(R.string.fp_download_fail)
                            }
                        }
                    }
                }
            }
        }
    }

    fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
        filename: String? = null
    ): Boolean {
        // A request is intercepted when its URL looks like a PDF, an OFD or a download intent, or
        // when the WebView's last hit test was an anchor link. If request is null, Kotlin turns
        // the null URL into the string "null" before these checks.
        val intercept = isPdf(
            null,
            request?.url.toString(),
            filename
        ) || isOfd(
            null,
            request?.url.toString(),
            filename
        ) || isDownloadIntent(request?.url.toString()) || view?.hitTestResult?.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
        return intercept
    }

    /** 导入方式（由打开页面的入口传入），即 [callbackHandler] */
    val importMethod: ImportMethod? get() = callbackHandler
}
