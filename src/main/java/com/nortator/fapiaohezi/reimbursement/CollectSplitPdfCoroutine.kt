/*
 * Suspending block that collects splitPdfResult from the activity's talveLioViewModel, not its
 * reimbursementViewModel, and gives each value to SplitPdfResultCollector.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class CollectSplitPdfCoroutine(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.talveLioViewModel.splitPdfResult.collect(
            SplitPdfResultCollector(activity)
        )
    }
}
