/*
 * Collects company results: each one hides loading and toasts its message, and a first value of 1
 * also finishes the activity.
 */
package com.nortator.fapiaohezi.imageselector

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector

class ErrorFlowCollector(val activity: ImagePreviewActivity) : FlowCollector<Pair<Int,String>> {
    override suspend fun emit(value: Pair<Int, String>) = handleResult(value)

    private suspend fun handleResult(result: Pair<Int, String>) {
        activity.hideLoading()
        fpToast(result.second)
        if (result.first == 1) {
            activity.finish()
        }
    }
}
