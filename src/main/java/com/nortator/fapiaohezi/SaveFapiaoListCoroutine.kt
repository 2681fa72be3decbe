/*
 * Coroutine block that ignores its scope and runs FapiaoMerger over the given list and view model,
 * so launch can take it directly.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.FapiaoBean
import kotlinx.coroutines.CoroutineScope

/**
 * 合并所选费用项（[MainViewModel.saveFapiaoList]）
 */
class SaveFapiaoListCoroutine(
    private val fapiaoList: List<FapiaoBean>,
    private val model: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FapiaoMerger(fapiaoList, model).run()
    }
}
