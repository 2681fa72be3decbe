/*
 * Flow collector that pushes each emitted selected count into the activity's main view model
 * through setSelectedCount.
 */
package com.nortator.fapiaohezi.search

import kotlinx.coroutines.flow.FlowCollector

class SelectedCountCollector(
    private val activity: SearchActivity
) : FlowCollector<Int> {
    override suspend fun emit(selectedCount: Int) {
        activity.mainViewModel.setSelectedCount(selectedCount = selectedCount)
    }
}
