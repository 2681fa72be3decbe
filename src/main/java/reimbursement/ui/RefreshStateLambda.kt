package reimbursement.ui

import wg.RefreshLayoutState

object RefreshStateLambda : (RefreshLayoutState) -> Unit {

    override fun invoke(state: RefreshLayoutState) {
        // The remembered refresh state needs no extra setup
    }
}
