/*
 * Collects errors from the detail view model, hiding loading and showing each one's message.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope

/**
 * 监听 错误提示
 */
class ErrorCollectJob(
    val activity: TalveLioActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes or the calling coroutine is cancelled.
        activity.detailViewModel.concreteError.collect { result ->
            activity.hideLoading()
            fpToast(result.second)
        }
    }
}
