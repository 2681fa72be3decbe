/*
 * Holds the state for composing a reimbursement PDF: the current reimbursement as Compose state,
 * the produced PDF file, and the file_id found by findPicUrl. uploadLocalPdf and generateFormStyle
 * launch job objects in viewModelScope and pass this model to them, so the jobs can write their
 * results back. findPicUrl must run before updateFapiaoAttachment, because the update reads fileId
 * and does nothing while it is null. The update's outcome goes to resultFlow as a code, message
 * and data triple, and applyAttachmentPicUrl copies a returned picture URL into every matching
 * entry of the bean.
 */
package com.nortator.fapiaohezi.free_composing

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.network.ApiResult
import com.nortator.fapiaohezi.JobCacheViewModel
import com.nortator.fapiaohezi.network.response.ComposeLayoutBean
import com.nortator.fapiaohezi.network.response.FapiaoSetBean
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentBean
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentResponse
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import talvelio.FapiaoRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.io.File

class FreeComposingViewModel(val repository: FapiaoRepository) : JobCacheViewModel() {

    /**
     * Compose state, so the UI recomposes when a new bean is assigned through reimbursement;
     * changing fields inside the bean does not replace this reference.
     */
    val reimbursementState = mutableStateOf<ReimbursementBean?>(null)
    var reimbursement: ReimbursementBean?
        get() = reimbursementState.value
        set(value) { reimbursementState.value = value }

    var picUrl = ""

    var fileName: String? = null

    var pdfName: String? = null

    var formatName: String? = null

    var layouts: List<ComposeLayoutBean>? = null

    // 生成或下载得到的 PDF 文件
    var pdfFile: File? = null

    // 根据发票 id 查找到的 file_id
    var fileId: Long? = null
        /**
         * Only findPicUrl assigns this, and a lookup with no match leaves the previous value in
         * place.
         */
        private set

    var loading = false

    /**
     * Created with default arguments, so anything emitted while no collector is active is not
     * kept.
     */
    val messageFlow = MutableSharedFlow<Pair<Int, String>>()

    val resultFlow =
        MutableSharedFlow<Triple<Int, String, FapiaoAttachmentResponse?>>()

    /**
     * 启动 UploadReimbursementJob 处理本地 PDF
     */
    fun uploadLocalPdf(id: Long, pdfLocalPath: String, bean: FormStyleBean?) {
        // The job instance itself is the coroutine block, and it receives this model so it can
        // store its output here.
        viewModelScope.launch(
            block = UploadReimbursementJob(pdfLocalPath, this@FreeComposingViewModel,
                bean, id)
        )
    }

    /**
     * 启动 GenerateFormStylePdf
     */
    fun generateFormStyle(reimbursementBean: ReimbursementBean?, formStyle: FormStyleBean?) {
        viewModelScope.launch(
            block = GenerateFormStylePdf(
                formStyle,
                reimbursementBean,
                this@FreeComposingViewModel
            )
        )
    }

    /**
     * 查找指定 id 的发票的图片地址，并记录其 file_id
     */
    fun findPicUrl(reimbursementBean: ReimbursementBean?, id: Long?): String? {
        val fapiaoSets = reimbursementBean?.fapiao_sets ?: listOf<FapiaoSetBean>()
        val fapiaoList = fapiaoSets.flatMap { it -> it.fapiao_list }
        val receipts = fapiaoList.flatMap { it -> it.receipts ?: listOf<ReceiptBean>() }
        val files = fapiaoList.map { it -> it.file }
        val subFiles = fapiaoList.flatMap { it ->
            it.sub_files ?: listOf<FileBean>()
        }
        // Lookup order is main file, then sub files, then receipts.
        val fileBean = files.firstOrNull { it -> it?.id == id }
        val subFileBean = subFiles.firstOrNull { it -> id != null && it.id == id }
        val receiptBean = receipts.firstOrNull { it -> id != null && it.id == id }
        // The earliest list wins: if id 42 is both a main file and a receipt, the main file's
        // file_id and URL are used. Returns null when nothing matches.
        if (fileBean != null) {
            fileId = fileBean.file_id
            return fileBean.formatted_big_pic_url
        } else if (subFileBean != null) {
            fileId = subFileBean.file_id
            return subFileBean.formatted_big_pic_url
        } else if (receiptBean != null) {
            fileId = receiptBean.file_id
            return receiptBean.formatted_big_pic_url
        }
        return null
    }

    /**
     * 更新发票附件图片
     */
    fun updateFapiaoAttachment(picUrl: String) {
        viewModelScope.launch {
            // Without a prior successful findPicUrl the coroutine ends quietly and nothing is
            // emitted to resultFlow.
            val fileId = fileId ?: return@launch
            when (val apiResult = repository.updateFapiaoAttachment(fileId, picUrl)) {
                is ApiResult.Success -> {
                    // Code 1 marks success.
                    resultFlow.emit(Triple(1, "更新发票附件成功", apiResult.data))
                }
                is ApiResult.Error -> {
                    // Error carries the server's own code and message.
                    resultFlow.emit(Triple(apiResult.code, apiResult.msg, null))
                }
                is ApiResult.Failure -> {
                    // Failure has no server code, so -9999 stands in for it.
                    resultFlow.emit(Triple(-9999, apiResult.msg, null))
                }
            }
        }
    }

    /**
     * 更新数据集中的发票图片地址
     */
    fun applyAttachmentPicUrl(reimbursementBean: ReimbursementBean?, attachment: FapiaoAttachmentBean?) {
        // Three passes update receipts, then main files, then sub files, and each pass updates
        // every entry whose file_id matches, not only the first one found. The beans are changed
        // in place.
        reimbursementBean?.fapiao_sets?.let { sets ->
            val fapiaos = sets.flatMap { it.fapiao_list }
            fapiaos.flatMap { it.receipts ?: emptyList() }.forEach {
                if (it.file_id == attachment?.file_id) {
                    it.formatted_big_pic_url = attachment?.formatted_big_pic_url
                }
            }
        }

        reimbursementBean?.fapiao_sets?.let { sets ->
            val fapiaos = sets.flatMap { it.fapiao_list }
            fapiaos.map { it.file }.forEach {
                if (it?.file_id == attachment?.file_id) {
                    it?.formatted_big_pic_url = attachment?.formatted_big_pic_url
                }
            }
        }

        reimbursementBean?.fapiao_sets?.let { sets ->
            val fapiaos = sets.flatMap { it.fapiao_list }
            fapiaos.flatMap { it.sub_files ?: emptyList() }.forEach {
                if (it.file_id == attachment?.file_id) {
                    it.formatted_big_pic_url = attachment?.formatted_big_pic_url
                }
            }
        }
    }
}
