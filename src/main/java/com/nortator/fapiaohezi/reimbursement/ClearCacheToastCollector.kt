/*
 * Reacts to each emitted (Int, String) pair by emptying the activity's cached job list, dismissing
 * its loading indicator and toasting the string.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

class ClearCacheToastCollector(
    private val activity: ReimbursementActivity
) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        // The cache is cleared on every emission, whatever the Int holds.
        activity.jobCacheViewModel.jobs.clear()
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(value.second)
    }
}
