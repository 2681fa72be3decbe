/*
 * Handles a refresh request by reloading the fapiao list in the refresh page state with the
 * current keyword, the editing flag and the reimbursement id. The refresh layout state is passed
 * in but not read.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.base.PageStateRefresh
import com.lt.compose_views.refresh_layout.RefreshLayoutState

class RefreshAction(private val fragment: FapiaoSelectFragment) : (RefreshLayoutState) -> Unit {
    override fun invoke(p: RefreshLayoutState) {
        fragment.mainViewModel.loadFapiaoList(
            PageStateRefresh,
            fragment.isEditing,
            fragment.keyword,
            reimbursementId = fragment.reimbursement?.id
        )
    }
}
