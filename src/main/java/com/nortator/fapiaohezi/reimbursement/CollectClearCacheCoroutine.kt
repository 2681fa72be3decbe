/*
 * Suspending block that feeds every clearCacheResult value from the activity's view model into
 * ClearCacheToastCollector while the flow emits.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class CollectClearCacheCoroutine(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reimbursementViewModel.clearCacheResult.collect(
            ClearCacheToastCollector(activity)
        )
    }
}
