/*
 * Collects the company result flow, suspending while it runs; for each value it hides loading and
 * toasts the value's string. The passed scope is not used.
 */
package com.nortator.fapiaohezi.search

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.CoroutineScope

class StateFlowCollectJob(private val activity: SearchActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.talveLioViewModel.companyResult.collect { value ->
            activity.hideLoading()
            fpToast(value.second)
        }
    }
}
