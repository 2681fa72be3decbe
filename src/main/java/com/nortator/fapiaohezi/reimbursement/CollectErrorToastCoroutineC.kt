/*
 * Suspending block that hands each errorToastResultC value from the activity's view model to
 * ErrorToastCollectorC, staying suspended while that flow emits.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class CollectErrorToastCoroutineC(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reimbursementViewModel.errorToastResultC.collect(
            ErrorToastCollectorC(activity)
        )
    }
}
