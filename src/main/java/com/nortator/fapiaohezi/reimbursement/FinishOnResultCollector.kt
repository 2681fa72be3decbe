package com.nortator.fapiaohezi.reimbursement

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FinishOnResultCollector(
    private val activity: ReimbursementActivity
) : FlowCollector<Pair<Int, String>> {
    /**
     * Every value hides the loader and is toasted; codes other than 1 keep the screen open.
     */
    override suspend fun emit(value: Pair<Int, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(value.second)

        // On success, close the screen after the toast has been shown for a moment
        if (value.first == 1) {
            // If collection is cancelled during this wait, finish() is skipped.
            delay(1500)
            activity.finish()
        }
    }
}
