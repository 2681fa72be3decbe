package reimbursement.ui

import com.lt.compose_views.refresh_layout.RefreshLayoutState

object RefreshStateLambda : (RefreshLayoutState) -> Unit {

    override fun invoke(state: RefreshLayoutState) {
        // The remembered refresh state needs no extra setup
    }
}
