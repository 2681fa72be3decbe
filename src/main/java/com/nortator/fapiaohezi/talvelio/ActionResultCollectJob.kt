/*
 * Collects save results from the detail view model and reloads the record when the code is 1.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope
import valbevik.orZero

/**
 * 监听 编辑 和更新结果
 */
class ActionResultCollectJob(
    val activity: TalveLioActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.detailViewModel.receiptSaveResult.collect { result ->
            when(result.first) {
                // Any other code skips the reload.
                1 -> {
                    activity.detailViewModel.loadTalveLio(activity, activity.detailViewModel.fapiaoId.orZero())
                }
            }
            // Runs for every result, whatever its code, so the message also shows after a
            // successful reload.
            activity.hideLoading()
            fpToast(result.second)
        }
    }
}
