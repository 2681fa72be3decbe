/*
 * Suspending block that passes each errorToastResult value from the activity's view model to
 * ErrorToastCollector for as long as the flow emits.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class CollectErrorToastCoroutine(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reimbursementViewModel.errorToastResult.collect(
            ErrorToastCollector(activity)
        )
    }
}
