/*
 * A refresh-layout callback that reloads the activity's current reimbursement.
 */
package com.nortator.fapiaohezi.reimbursement

import com.lt.compose_views.refresh_layout.RefreshLayoutState

class RefreshStateHandler(
    private val activity: ReimbursementActivity
) : Function1<RefreshLayoutState, Unit> {

    override fun invoke(state: RefreshLayoutState) {
        // State is ignored; every call reloads by the stored id.
        activity.viewModel.loadReimbursement(activity.viewModel.reimbursementId)
    }
}
