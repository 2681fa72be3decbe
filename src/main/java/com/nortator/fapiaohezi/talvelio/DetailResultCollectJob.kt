/*
 * Collects detail results from the import log view model and reloads the record through the detail
 * view model on success.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope
import valbevik.orZero

/**
 * 监听 详情结果，成功后重新加载发票详情
 */
class DetailResultCollectJob(
    val activity: TalveLioActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.importLogViewModel.detailResult.collect { result ->
            activity.hideLoading()
            // Code 1 reloads without a message, and any other code shows the message instead.
            if(result.first == 1) {
                activity.detailViewModel.loadTalveLio(activity, activity.detailViewModel.fapiaoId.orZero())
            }else{
                fpToast(result.second)
            }
        }
    }
}
