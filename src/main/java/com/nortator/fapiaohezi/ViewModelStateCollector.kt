/*
 * Reacts to (status, flag) pairs from a flow. When the pair is (1, true), it reloads the main,
 * category and tag view models, and any other pair does nothing.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.base.DefaultPageState
import kotlinx.coroutines.flow.FlowCollector

class ViewModelStateCollector(private val activity: MainActivity) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(tri: Pair<Int, Boolean>) {
        if (tri.first == 1 && tri.second) {
            // 状态为 1 且为 true 时刷新各数据源
            activity.mainViewModel.loadSystemHome(DefaultPageState)
            activity.mainViewModel.loadSystemBaseData()
            activity.mainViewModel.updatePageState(DefaultPageState)
            activity.mainViewModel.refreshReimbursementGroups(DefaultPageState)
            activity.categoryViewModel.resetCategory()
            activity.mainViewModel.refreshList()
            activity.tagViewModel.refresh()
        }
    }
}
