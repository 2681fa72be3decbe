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
import app.ocr.OcrDialog
import com.blankj.utilcode.util.l
import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.v_2
import com.bumptech.glide.Glide
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import dg.c_2
import gg.a_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pg.a

class UrlInterceptorViewModel(private val repository: EmailRepository) : JobCacheViewModel() {

    var fileType by mutableStateOf(InterceptType.PDF)

    var pdfFile by mutableStateOf<File?>(null)

    var ofdFile by mutableStateOf<File?>(null)

    var xmlFile by mutableStateOf<File?>(null)

    var currentUrl by mutableStateOf<String?>(null)

    var isLoading by mutableStateOf(false)

    var downloadId: Long? = null

    var callbackHandler: ImportMethod? = null


    /**
     * 根据链接下载 PDF、OFD 或 XML 文件
     */
    fun downloadFile(originDownloadUrl: String?, filename: String? = null) {
        Log.d("bruce_xml", "downloadFile originDownloadUrl: $originDownloadUrl")
        viewModelScope.launch {
            if (!originDownloadUrl.isNullOrEmpty()) {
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
                        currentUrl = finallyOrigin
                        InterceptType.XML
                    } else {
                        val isOfdFile = isOfd(null, finallyOrigin, filename)
                        if (isOfdFile) {
                            InterceptType.OFD
                        } else {
                            InterceptType.PDF
                        }
                    }
                    val downloadFileName = if (filename.isNullOrEmpty()) {
                        if (isXML(finallyOrigin)) {
                            l.v(finallyOrigin)
                        } else if (isOfd(null, finallyOrigin, null)) {
                            l.v(finallyOrigin)
                        } else {
                            getPDFFileNameFromUrl(finallyOrigin)
                        }
                    } else {
                        filename
                    }
                    Log.d("bruce_xml", "downloadFile filename: $downloadFileName, downloadType: $type")
                    val download = c_2.a_2(
                        originDownloadUrl,
                        v_2.c(),
                        downloadFileName
                    ).c(30)
                        .d(false)
                        .a()
                    download?.let {
                        it.a { task, cause, e ->
                            if (cause == a_2.COMPLETED) {
                                when (type) {
                                    InterceptType.PDF -> {
                                        pdfFile = task.F()
                                    }

                                    InterceptType.OFD -> {
                                        ofdFile = task.F()
                                    }

                                    InterceptType.XML -> {
                                        xmlFile = task.F()
                                    }

                                    else -> {}
                                }
                                fileType = type
                            }
                            (com.blankj.utilcode.util.a_2.d() as? ActivityLoadingHelper)?.dismissLoading()
                        }
                    }
                }
            }
        }
    }

    fun updateFileType(url: String?) {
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
            val file = withContext(Dispatchers.IO) {
                Glide.with(activity).j().p0(imageUrl).s0().get()
            }
            OcrDialog.create(file.name, file.absolutePath, file.totalSpace)
                .setConfirmAction(confirmListener).showFromActivity(activity)
        }
    }


    fun saveImage(imageUrl: String?) {
        viewModelScope.launch {
            Log.d(
                "saveImage",
                "imageUrl: $imageUrl, isImage: ${isImage(imageUrl, null, null)}"
            )
            if (!imageUrl.isNullOrEmpty() && isImage(null, imageUrl, null)) {
                runCatching {
                    val filename = l.v(imageUrl)
                    Log.d(
                        "saveImage",
                        "filename: $filename"
                    )
                    val download = c_2.a_2(
                        imageUrl,
                        v_2.c(),
                        filename
                    ).c(30)
                        .d(false)
                        .a()
                    download?.let {
                        it.a { task, cause, e ->
                            if (cause == a_2.COMPLETED) {
                                task.F()?.let {
                                    runCatching {
                                        o_2.g(it)
                                    }.onSuccess {
                                        val success = o_2.o(it, Bitmap.CompressFormat.JPEG)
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
}
