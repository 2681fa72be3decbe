/*
 * Handles a pick of the REIMBURSEMENT status tab in the search screen. It drops keyboard focus and
 * leaves reimbursement mode. Then it either clears the main view model's busy state, or sets the
 * status to REIMBURSEMENT and reloads the reimbursement list with the current search keyword.
 */
package com.nortator.fapiaohezi.search

import androidx.compose.ui.focus.FocusManager
import app.fapiao.search.ReimbursementStatus
import com.nortator.fapiaohezi.base.PageStateK
import tabs.TabSelector
import tabs.index

internal class ReimbursementSelected(private val focusManager: FocusManager, private val activity: SearchActivity, private val tabSelector: TabSelector) : Function1<ReimbursementStatus, Unit> {
    public override fun invoke(it: ReimbursementStatus) {
        applyStatus(it)
    }

    public fun applyStatus(it: ReimbursementStatus) {
        focusManager.clearFocus()
        activity.searchViewModel.setReimbursementMode(false)
        // While busy, the call only clears the busy flags and returns, so no status switch or
        // reload happens.
        if (activity.mainViewModel.isBusy()) {
            activity.mainViewModel.setBusyFlags(false)
            return
        }
        // The reload runs only when the selector's index differs from REIMBURSEMENT's index.
        if (tabSelector.index() != ReimbursementStatus.REIMBURSEMENT.index) {
            activity.mainViewModel.setReimbursementStatus(ReimbursementStatus.REIMBURSEMENT.index)
            activity.reimbursementViewModel.loadReimbursementsList(
                statusFlag = PageStateK,
                keyword = activity.searchViewModel.filterState().keyword,
            )
        }
    }
}
