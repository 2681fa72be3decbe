/*
 * Refresh callback that keeps the current page state and passes PageRefresh as the new state to
 * setPageState.
 */
package com.nortator.fapiaohezi.reimbursement

import com.nortator.fapiaohezi.base.PageRefresh

class ReimbursementActivityRefreshAction(
    private val activity: ReimbursementActivity,
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setPageState(activity.viewModel.pageState(), PageRefresh)
    }
}
