/*
 * Reloads the fapiao list in the project page state, passing the editing flag, the filter's
 * selected tags and the current reimbursement id, if there is one.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.selectedTags
import com.nortator.fapiaohezi.base.PageStateProject

class ProjectPickerAction(private val fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        fragment.mainViewModel.loadFapiaoList(
            PageStateProject,
            fragment.isEditing,
            tags = fragment.filterViewModel.selectedTags,
            reimbursementId = fragment.reimbursement?.id
        )
    }
}
