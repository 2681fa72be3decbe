/*
 * Collects export results as (status, message) pairs. A status of 1 refreshes the list with the
 * current selected tags and search keyword, then every result hides the loading indicator and
 * shows its message.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.base.PageStateG
import com.nortator.fapiaohezi.tag.selectedTags
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

class ExportToastHandler(private val activity: SearchActivity) : FlowCollector<Pair<Int, String>> {

    override suspend fun emit(value: Pair<Int, String>) = handleExportResult(value)


    private fun handleExportResult(result: Pair<Int, String>) {
        // 刷新列表
        if (result.first == 1) {
            // Other statuses skip the refresh but still reach the steps below.
            activity.mainViewModel.refreshFapiaoList(
                PageStateG,
                filterKeyword = activity.tagViewModel.selectedTags,
                keyword = activity.searchViewModel.searchParams.keyword
            )
        }
        // Runs for success and failure alike, so loading never stays visible after a result.
        ActivityLoadingHelper.hideLoading(activity)
        // 弹出提示
        ToastHelper.fpToast(result.second)
    }
}
