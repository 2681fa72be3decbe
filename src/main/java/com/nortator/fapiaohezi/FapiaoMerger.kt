/*
 * Sends the ids of the given fapiaos in one merge request, then emits a code and message pair on
 * the view model's OSS import flow to report the outcome.
 */
package com.nortator.fapiaohezi

import app.network.ApiResult
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.talvelio.MergeFapiaoRequestBody
import valbevik.orZero

class FapiaoMerger(private val fapiaos: List<FapiaoBean>,
                   private val model: MainViewModel) {
    suspend fun run() {
        // A null id is sent as zero through orZero.
        val mergeFapiaoRequestBody = MergeFapiaoRequestBody(
            fapiaos.map { it.id.orZero() }
        )
        when (val resp = model.fapiaoRepository.mergeFapiao(mergeFapiaoRequestBody)) {
            is ApiResult.Failure -> {
                // A Failure has no code, so the fixed code -9999 is sent with its message.
                model.getOssImportFlow().emit(-9999 to resp.message)
            }

            is ApiResult.Error -> {
                model.getOssImportFlow().emit(resp.code to resp.message)
            }

            is ApiResult.Success -> {
                // The selection is cleared only on success, before code 1 is emitted.
                model.getFapiaoStore().getSelectedFapiaos().clear()
                model.getOssImportFlow().emit(1 to "合并成功！")
            }
        }
    }
}
