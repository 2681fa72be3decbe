/*
 * Reacts to each emitted (Int, String) pair by dismissing the activity's loading indicator and
 * then showing the pair's string as a toast.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

class ErrorToastCollector(
    private val activity: ReimbursementActivity
) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(value.second)
    }
}
