/*
 * Suspending block that collects importFlow from the activity's mainViewModel and hands each value
 * to WechatImportResultCollector while it emits.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class ObserveFlowOneCoroutine(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.mainViewModel.importFlow.collect(
            WechatImportResultCollector(activity)
        )
    }
}
