/*
 * Holds the current email attachment and its import log, and turns each user action into a
 * repository call launched in viewModelScope. Every ApiResult is mapped onto a flow the page
 * collects. Success becomes code 1, Error keeps the server code and message, and Failure becomes
 * -9999 with its message. Extraction goes to resultFlow, appends to talveLioResult, batch creation
 * to consumeResult and XML import to xmlImportResult. Because these are MutableSharedFlow with no
 * replay, a value emitted while nobody collects is dropped, and a page that starts collecting
 * later never sees it.
 */
package com.nortator.fapiaohezi.email.import_log

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.consume.ConsumeExtractResponse
import com.nortator.fapiaohezi.network.response.ConsumeResponse
import app.consume.EmailRepository
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ImportLogResponse
import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import xml.XmlRepository
import talvelio.FapiaoRepository
import java.io.File

/**
 * 邮件附件（导入记录附件页、邮件链接拦截页）：下载预览、提取发票、追加到已有发票、批量创建、导入 XML。
 */
class ImportLogAttachmentViewModel(
    private val emailRepository: EmailRepository,
    private val fapiaoRepository: FapiaoRepository,
    private val xmlRepository: XmlRepository,
) : JobCacheViewModel() {

    /** 当前附件 */
    var attachment by mutableStateOf<EmailAttachmentBean?>(null)

    /** 附件所在的导入记录 */
    var importLogResponse by mutableStateOf<ImportLogResponse?>(null)

    /** 图片附件（识别用） */
    var bitmap: Bitmap? = null

    /**
     * Only setDownloadedFile assigns this field here, and attachmentFile reads it back.
     */
    private var downloadedFile: File? = null

    /** 从文件提取发票的结果 */
    val resultFlow = MutableSharedFlow<ConsumeExtractResponse>()
    /**
     * duplicateItems, talveLioFlow, consumeFlow, importXmlFlow and detailResult return these same
     * flow instances, so collecting under either name receives the same emissions.
     */
    val duplicateItems get() = resultFlow

    /** 追加到发票的结果 (code, msg, 发票) */
    val talveLioResult = MutableSharedFlow<Triple<Int, String, TalveLioResponse?>>()
    val talveLioFlow get() = talveLioResult

    /** 批量创建消费项的结果 (code, msg, 结果) */
    val consumeResult = MutableSharedFlow<Triple<Int, String, ConsumeResponse?>>()
    val consumeFlow get() = consumeResult

    /** 导入 XML 的结果 (code, 成功时为发票 id / 失败时为消息) */
    val xmlImportResult = MutableSharedFlow<Pair<Int, String>>()
    val importXmlFlow get() = xmlImportResult

    fun currentAttachment(): EmailAttachmentBean? = attachment

    /**
     * JvmName is needed because the attachment property already generates a JVM method named
     * getAttachment(), and this function would clash with it.
     */
    @JvmName("attachmentValue")
    fun getAttachment(): EmailAttachmentBean? = attachment

    fun setDownloadedFile(file: File?) {
        downloadedFile = file
    }

    /** 已下载到本地的附件 */
    fun attachmentFile(): File? = downloadedFile

    /** 下载附件到应用目录（分享用） */
    fun downloadFile(url: String?) {
        // The download runs as a DownloadFileAction block that is given the URL and this view
        // model.
        viewModelScope.launch(block = DownloadFileAction(url, this))
    }

    /** 刷新导入记录，并取其中的当前附件（导入后状态会变） */
    fun getImportLog(id: Long) {
        viewModelScope.launch {
            val result = emailRepository.getImportLog(id)
            // Only a successful response updates state; Error and Failure leave the log and
            // attachment unchanged and report nothing.
            if (result is ApiResult.Success) {
                importLogResponse = result.data
                // The current attachment is read before the log is replaced. If the refreshed list
                // has an entry with the same id, that entry replaces the attachment. For example,
                // a current id of 5 with refreshed ids 4 and 5 picks the new id-5 entry. If there
                // is no match, or the list is null, the old object is kept.
                val current = attachment
                attachment = result.data?.import_log?.attachments?.firstOrNull { it.id == current?.id } ?: current
            }
        }
    }

    /** 从附件文件提取发票 */
    fun appendFapiao(url: String, attachmentId: String, forceFapiao: Boolean, filename: String? = null) {
        viewModelScope.launch {
            // forceFapiao becomes forceImport unchanged, while extractConsumeFromFile inverts
            // needConfirm instead.
            resultFlow.emit(extract(url, attachmentId, filename, forceFapiao))
        }
    }

    /** 从上传后的文件提取发票（needConfirm 为 false 时直接导入重复发票） */
    fun extractConsumeFromFile(filePath: String, needConfirm: Boolean, resName: String? = null) {
        viewModelScope.launch {
            // Passes an empty attachment id and inverts the flag, so needConfirm = false is
            // carried as forceImport = true.
            resultFlow.emit(extract(filePath, "", resName, !needConfirm))
        }
    }

    private suspend fun extract(path: String, attachmentId: String, filename: String?, force: Boolean): ConsumeExtractResponse {
        // A null filename is sent as an empty string. The force flag never reaches the repository;
        // it is only copied into the response for the collector to act on.
        return when (val result = emailRepository.createConsumeFromAttachment(path, attachmentId, filename ?: "")) {
            is ApiResult.Success -> ConsumeExtractResponse(1, "", result.data, forceImport = force)
            is ApiResult.Error -> ConsumeExtractResponse(result.code, result.msg, forceImport = force)
            is ApiResult.Failure -> ConsumeExtractResponse(-9999, result.msg, forceImport = force)
        }
    }

    /** 把识别出的发票追加到已有发票 id（isDuplicate：重复发票仍导入） */
    fun appendFapiao(id: Long?, typeId: Int?, fapiao: FapiaoBean?, isDuplicate: Boolean = false) {
        // A null bean is replaced by a new FapiaoBean, and a given bean is changed in place.
        // duplicate_force is set to 1 only when isDuplicate is true and is never cleared. type_id
        // is always overwritten, even with null.
        val bean = fapiao ?: FapiaoBean()
        if (isDuplicate) bean.duplicate_force = 1
        bean.type_id = typeId
        viewModelScope.launch {
            // A null target id is sent as 0.
            when (val result = fapiaoRepository.appendFapiao(id ?: 0L, bean)) {
                is ApiResult.Success -> talveLioResult.emit(Triple(1, "导入成功", result.data))
                is ApiResult.Error -> talveLioResult.emit(Triple(result.code, result.msg, null))
                is ApiResult.Failure -> talveLioResult.emit(Triple(-9999, result.msg, null))
            }
        }
    }

    /** 邮件链接拦截页：同 [appendFapiao]，isForce 为重复仍导入 */
    fun importConsumeItem(id: Long?, typeId: Int?, fapiao: FapiaoBean?, isForce: Boolean = false) =
        appendFapiao(id, typeId, fapiao, isForce)

    /** 多张发票：批量创建消费项 */
    fun batchCreateConsumeItems(items: ArrayList<FapiaoBean>?, attachmentId: String?, emailId: Long?, typeId: Int?, importId: Long?) {
        viewModelScope.launch {
            // Null items become an empty list and a null attachment id becomes an empty string;
            // the last argument is always false here.
            val result = emailRepository.batchCreateConsumeItems(items ?: arrayListOf(), attachmentId.orEmpty(), emailId, typeId, importId, false)
            when (result) {
                is ApiResult.Success -> consumeResult.emit(Triple(1, "导入成功", result.data))
                is ApiResult.Error -> consumeResult.emit(Triple(result.code, result.msg, null))
                is ApiResult.Failure -> consumeResult.emit(Triple(-9999, result.msg, null))
            }
        }
    }

    /** 导入 XML 电子发票 */
    fun importXMLFile(attachmentId: String?, emailId: String?, filePath: String?, importMethod: Int? = null) {
        viewModelScope.launch {
            // On success the message is result.data's toString, or an empty string when data is
            // null.
            when (val result = xmlRepository.importXmlFile(attachmentId, emailId, filePath, importMethod)) {
                is ApiResult.Success -> xmlImportResult.emit(1 to result.data?.toString().orEmpty())
                is ApiResult.Error -> xmlImportResult.emit(result.code to result.msg)
                is ApiResult.Failure -> xmlImportResult.emit(-9999 to result.msg)
            }
        }
    }

    // talvelio: for TalveLioActivity, OcrResultAddAction, OcrParseSaveAction
    /** 单据详情页：把拍照识别的发票（识别结果 ocrResultId）追加到当前发票；isDuplicate 为重复仍导入 */
    fun appendFapiao(fapiaoId: Long?, ocrResultId: Long?, importMethod: Int?, fapiaoBean: FapiaoBean?, isDuplicate: Boolean) {
        val bean = fapiaoBean ?: FapiaoBean()
        // Sets ocr_result_id and then calls the four-argument appendFapiao with importMethod in
        // the typeId slot, so the bean's type_id is overwritten with the import method.
        bean.ocr_result_id = ocrResultId
        appendFapiao(fapiaoId, importMethod, bean, isDuplicate)
    }

    /**
     * Same as the overload above, with isDuplicate fixed to false.
     */
    fun addNewLog(fapiaoId: Long?, ocrResultId: Long?, importMethod: Int?, fapiaoBean: FapiaoBean?) =
        appendFapiao(fapiaoId, ocrResultId, importMethod, fapiaoBean, false)

    // talvelioB: for ImportUrlCallback, ImportRemoteUrlCallback
    /** 从上传后的文件地址提取发票；last：导入方式，随结果带回（ResultCollectScope 追加发票时用） */
    fun importFromUrl(url: String, last: Int?, tempFileName: String?) {
        viewModelScope.launch {
            // copy puts last into typeId so the import method travels with the result; force is
            // always false on this path.
            resultFlow.emit(extract(url, "", tempFileName, false).copy(typeId = last))
        }
    }

    // talvelioB: for DetailResultCollectJob
    /** 追加到发票的结果，成功后详情页重新读取发票 */
    val detailResult get() = talveLioResult
}
