/*
 * Reloads the fapiao list in the category page state, passing the editing flag, the filter's
 * selected tags and the current reimbursement id, which is null when there is no reimbursement.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.selectedTags
import com.nortator.fapiaohezi.base.PageStateCategory

class CategoryPickerAction(private val fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        fragment.mainViewModel.loadFapiaoList(
            PageStateCategory,
            fragment.isEditing,
            tags = fragment.filterViewModel.selectedTags,
            reimbursementId = fragment.reimbursement?.id
        )
    }
}
