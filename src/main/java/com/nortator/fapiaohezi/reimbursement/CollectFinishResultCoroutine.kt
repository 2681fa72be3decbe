/*
 * Suspending block that forwards each finishResult value from the activity's view model to
 * FinishOnResultCollector, remaining suspended while the flow emits.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class CollectFinishResultCoroutine(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reimbursementViewModel.finishResult.collect(
            FinishOnResultCollector(activity)
        )
    }
}
