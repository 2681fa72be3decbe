/*
 * Handles a pick of the REIMBURSING status tab in the search screen. It drops keyboard focus and
 * leaves selection mode. Then it either clears the main view model's busy state, or sets the
 * status to REIMBURSING and refreshes the fapiao list.
 */
package com.nortator.fapiaohezi.search

import androidx.compose.ui.focus.FocusManager
import app.fapiao.search.ReimbursementStatus
import com.nortator.fapiaohezi.base.PageStateK
import tabs.TabSelector
import tabs.index

internal class ReimbursingSelected(private val focusManager: FocusManager, private val activity: SearchActivity, private val tabSelector: TabSelector) : Function1<ReimbursementStatus, Unit> {
    public override fun invoke(it: ReimbursementStatus) {
        applyStatus(it)
    }

    public fun applyStatus(it: ReimbursementStatus) {
        focusManager.clearFocus()
        activity.searchViewModel.setSelectionMode(false)
        // When busy, this returns after clearing the busy flags, before the tab check and refresh.
        if (activity.mainViewModel.isBusy()) {
            activity.mainViewModel.setBusyFlags(false)
            return
        }
        // Nothing is refreshed when the selector's index already equals REIMBURSING's index.
        if (tabSelector.index() != ReimbursementStatus.REIMBURSING.index) {
            activity.mainViewModel.setReimbursementStatus(ReimbursementStatus.REIMBURSING.index)
            // The refresh applies the selected tags, the search keyword and the REIMBURSING status
            // together, so the list reflects all three filters.
            activity.mainViewModel.refreshFapiaoList(
                page = PageStateK,
                selectedTags = activity.tagViewModel.selectedTags(),
                keyword = activity.searchViewModel.filterState().keyword,
                status = ReimbursementStatus.REIMBURSING.index,
            )
        }
    }
}
