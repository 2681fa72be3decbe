/*
 * Handles each result from the ossImportFlow. It always hides the loading dialog and shows the
 * message as a toast, and it refreshes the fapiao list with RefreshPageState only when the first
 * value is 1.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.base.RefreshPageState
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

internal class SubmitResultCollector(private val activity: SearchActivity) :
    FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        // Any other first value, such as 0, shows the toast without a refresh.
        if (value.first == 1) {
            ToastHelper.fpToast(value.second)
            activity.mainViewModel.refreshFapiaoList(RefreshPageState)
        } else {
            ToastHelper.fpToast(value.second)
        }
    }
}
