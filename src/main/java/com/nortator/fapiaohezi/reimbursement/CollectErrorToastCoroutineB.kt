/*
 * Suspending block that hands each errorToastResultB value from the activity's view model to
 * ErrorToastCollectorB, staying suspended while that flow emits.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope

class CollectErrorToastCoroutineB(
    private val activity: ReimbursementActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.reimbursementViewModel.errorToastResultB.collect(
            ErrorToastCollectorB(activity)
        )
    }
}
