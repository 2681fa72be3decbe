/*
 * Uploads a batch of receipt attachments to one invoice, as a suspend lambda run inside a
 * coroutine scope. Each ReceiptBean becomes a request entry, and all entries go out in a single
 * repository call. The (code, message) outcome goes to the matching callback, or to the view
 * model's batchTagResult when that callback is null.
 */
package com.nortator.fapiaohezi.talvelio

import splitties.init.appCtx
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReceiptBean
import kotlinx.coroutines.CoroutineScope
import app.network.ApiResult
import talvelio.FapiaoOperation

//功能：上传多个发票照片
class UploadReceiptsCoroutine(
    private val receiptList: List<ReceiptBean>,
    private val viewModel: TalveLioViewModel,
    private val fapiaoId: Long,
    private val errorBlock: ((Pair<Int, String>) -> Unit)?,
    private val successBlock: ((Pair<Int, String>) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bodyList = mutableListOf<ReceiptRequestBean>()
        for (receiptBean in receiptList) {
            // A null type becomes an empty string, so ReceiptRequestBean's image/jpeg default is
            // never applied here.
            bodyList.add(ReceiptRequestBean(receiptBean.url, receiptBean.size, receiptBean.type ?: ""))
        }
        val body = ReceiptRequestBody(bodyList)
        when (val result = viewModel.repository.uploadReceipts(fapiaoId, body)) {
            is ApiResult.Failure -> {
                if (errorBlock != null) {
                    // Failure carries no code, so -9999 marks it, while Error below forwards its
                    // own code.
                    errorBlock(Pair(-9999, result.msg))
                } else {
                    viewModel.batchTagResult.emit(Pair(-9999, result.msg))

                }
            }
            is ApiResult.Error -> {
                if (errorBlock != null) {
                    errorBlock(Pair(result.code, result.msg))
                } else {
                    viewModel.batchTagResult.emit(Pair(result.code, result.msg))
                }
            }
            is ApiResult.Success -> {
                // 通知发票已更新
                viewModel.fapiaoEventBus.updateFapiao
                    .post(UpdateFapiaoBean(FapiaoOperation.ADD_RECEIPT.operationType , 1, fapiao = result.data?.fapiao))
                // Success always reports code 1 with this localized string, after the update event
                // has been posted. If result.data is null, that event's fapiao is null too.
                val content = appCtx.resources.getString(R.string.tips_toast_upload_succ)
                if (successBlock != null) {
                    successBlock(Pair(1, content))
                } else {
                    viewModel.batchTagResult.emit( Pair(1, content))
                }
            }
        }
    }
}
