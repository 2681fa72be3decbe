/*
 * A suspending block for a coroutine launcher that collects the reimbursement view model's toast
 * flow with a ToastCollector. It does not return until that flow completes or the coroutine is
 * cancelled.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

class ToastCollectCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        collectToasts()
    }

    suspend fun collectToasts() {
        // 订阅 Toast 事件
        activity.reimbursementViewModel.toastFlow.collect(
            ToastCollector(activity)
        )

    }
}
