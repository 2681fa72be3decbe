/*
 * Saves a new memo on one invoice. It copies the FapiaoBean with the replaced memo and sends it to
 * fapiaoRepository.updateFapiao under the bean's id. On success, it posts an UpdateFapiaoBean
 * carrying the memo-update operation type and 1 to fapiaoStore's update event. Failure and Error
 * post nothing.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.talvelio.UpdateFapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.FapiaoOperation
import kotlinx.coroutines.CoroutineScope
import valbevik.NumberUtils
import app.network.ApiResult

class UpdateMemoCoroutine(
    private val fapiaoBean: FapiaoBean,
    private val updatedMemo: String,
    private val model: MainViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val id: Long = NumberUtils.orZero(fapiaoBean.id)
        // copy keeps every other field, so the memo is the only difference from the bean passed
        // in.
        val fapiao: FapiaoBean = fapiaoBean.copy(memo = updatedMemo)
        val result = model.fapiaoRepository.updateFapiao(id, fapiao)
        when (result) {
            is ApiResult.Failure -> {
            }
            is ApiResult.Error -> {
            }
            is ApiResult.Success -> {
                model.fapiaoStore.updateFapiaoEvent().post(
                    UpdateFapiaoBean(FapiaoOperation.UPDATE_FAPIAO_MEMO.operationType, 1)
                )
            }
        }
    }
}
