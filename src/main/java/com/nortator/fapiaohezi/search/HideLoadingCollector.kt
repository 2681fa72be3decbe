/*
 * Hides the activity's loading dialog for every emitted (Int, PageState) pair and ignores both
 * values. HideLoadingJob attaches this collector to the refresh flow.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.base.PageState
import app.dialog.ActivityLoadingHelper
import kotlinx.coroutines.flow.FlowCollector

internal class HideLoadingCollector(private val activity: SearchActivity) :
    FlowCollector<Pair<Int, PageState>> {
    override suspend fun emit(value: Pair<Int, PageState>) {
        ActivityLoadingHelper.hideLoading(activity)
    }
}
