/*
 * Runs repository calls in viewModelScope and reports their outcomes through shared flows: PDF
 * splitting goes to splitResultFlow and receipt uploads go to uploadResultFlow. Each outcome is a
 * code plus a message, where -9999 marks Failure, 1 marks Success and Error passes its own code.
 * Local files go to OssUploader, which reports back through the caller's callbacks instead of a
 * flow. A successful receipt upload also pushes an add-receipt update into the shared
 * FapiaoViewModel so the detail screen can refresh. explanationFlow, uploadFile and addPdfUrls are
 * aliases for the upload flow and the two methods.
 */
package com.nortator.fapiaohezi.attachment

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import com.nortator.fapiaohezi.talvelio.ReceiptRequestBean
import com.nortator.fapiaohezi.talvelio.ReceiptRequestBody
import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.network.request.SplitPdfRequestBody
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.network.response.SplitPdfResponse
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.getSuffixByMimeType
import talvelio.FapiaoOperation
import talvelio.FapiaoRepository
import talvelio.OssUploader
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import valbevik.sharedViewModel
import app.pdf.split.PdfSplitResult
import splitties.init.appCtx

class SituationExplanationViewModel(private val repository: FapiaoRepository) :
    JobCacheViewModel() {
    /**
     * Obtained through sharedViewModel() and receives the update after receipts are uploaded.
     */
    val sharedViewModel: FapiaoViewModel = sharedViewModel()
    var filePath: String = ""
    /**
     * Default shared flows keep no replay, so results emitted while nothing collects are lost.
     */
    val splitResultFlow = MutableSharedFlow<PdfSplitResult>()
    val uploadResultFlow = MutableSharedFlow<Pair<Int, String>>()

    fun splitPdf(pdfUrlList: List<String>) {
        viewModelScope.launch {
            val result = repository.splitPdf(SplitPdfRequestBody(pdfUrlList))
            when (result) {
                is ApiResult.Failure -> {
                    // Failure has no code of its own, so it is reported with -9999 and its
                    // message.
                    splitResultFlow.emit(PdfSplitResult(-9999, result.msg))
                }

                is ApiResult.Success -> {
                    // Success is code 1 with an empty message and the response data cast to
                    // SplitPdfResponse, or null.
                    splitResultFlow.emit(
                        PdfSplitResult(1, "", result.data as SplitPdfResponse?)
                    )
                }

                is ApiResult.Error -> {
                    splitResultFlow.emit(PdfSplitResult(result.code, result.msg))
                }
            }
        }

    }

    fun uploadLocalFile(
        file: File,
        mimeType: String?,
        onSuccess: ((url: String) -> kotlin.Unit)?,
        onError: ((Pair<String, String>) -> kotlin.Unit)?
    ) {
        // The object name comes from the file and a suffix picked by MIME type.
        val fileName = OssUploader.buildFileObjectName(
            file,
            getSuffixByMimeType(mimeType)
        )
        Log.d("kestrel", "本地文件上传阿里云，地址: ${file.path}, 名称：$fileName，文件是否存在：${file.exists()}")
        // Completion is reported only through the given callbacks, not through the flows.
        OssUploader.uploadFile(fileName, localFilePath = file.path,
            onSuccess = onSuccess,
            onError = onError
        )
    }

    //上传票据列表
    fun uploadReceiptBeanList(
        id: Long,
        receiptList: List<ReceiptBean>,
    ) {
        viewModelScope.launch {
            val mapList = receiptList.map {
                // Each receipt keeps its url and size, and a missing type is sent as an empty
                // string.
                ReceiptRequestBean(it.url, it.size, it.type ?: "")
            }
            val result = repository.uploadReceipts(id, ReceiptRequestBody(mapList))
            when (result) {
                is ApiResult.Failure -> {
                    uploadResultFlow.emit(Pair(-9999, result.msg))
                }

                is ApiResult.Success -> {
                    //刷新详情页面票据列表
                    val data = result.data as TalveLioResponse?
                    val addReceiptBean = UpdateFapiaoBean(
                        FapiaoOperation.ADD_RECEIPT.operationType,
                        1,
                        fapiao = data?.fapiao
                    )
                    // tryEmit does not suspend, so the detail update goes out before the success
                    // message is emitted.
                    sharedViewModel.fapiaoUpdate.tryEmit(addReceiptBean)
                    // The success message is read from resources through the application context.
                    val msg = appCtx.resources.getString(R.string.upload_attachment_success)
                    uploadResultFlow.emit(Pair(1, msg ))
                }

                is ApiResult.Error -> {
                    uploadResultFlow.emit(Pair(result.code, result.msg))
                }
            }
        }
    }

    // 情况说明页的调用名：上传生成的 PDF、拆分已上传的 PDF、上传结果
    /** 上传结果（成功时刷新详情并提示，失败时为错误信息），页面收到后关闭 */
    val explanationFlow: MutableSharedFlow<Pair<Int, String>> get() = uploadResultFlow

    fun uploadFile(
        filePath: File,
        contentType: String?,
        onSuccess: ((url: String) -> kotlin.Unit)?,
        onError: ((Pair<String, String>) -> kotlin.Unit)?
    ) = uploadLocalFile(filePath, contentType, onSuccess, onError)

    /** 拆分已上传的 PDF，拆出的票据再上传到发票 */
    fun addPdfUrls(pdfUrlList: List<String>) = splitPdf(pdfUrlList)
}
