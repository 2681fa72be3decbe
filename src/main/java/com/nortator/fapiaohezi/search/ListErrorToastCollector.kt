/*
 * For each list error, first hides the loading dialog and then shows the pair's string as a toast.
 * The Int part is ignored.
 */
package com.nortator.fapiaohezi.search

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

internal class ListErrorToastCollector(private val activity: SearchActivity) :
    FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(value.second)
    }
}
