package com.nortator.fapiaohezi.email.import_log

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for toast state; finishes the activity when the code is 1.
 */
class ToastStateCollector(
    private val activity: ImportLogDetailActivity
) : FlowCollector<Pair<Int, String>> {
    
    override suspend fun emit(value: Pair<Int, String>) {
        activity.hideLoading()
        
        fpToast(value.second)
        if (value.first == 1) {
            activity.finish()
        }
    }
}
