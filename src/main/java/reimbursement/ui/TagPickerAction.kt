/*
 * Reloads the fapiao list in the tag page state, passing the editing flag, the filter's selected
 * tags and the current reimbursement id, if any.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.selectedTags
import com.nortator.fapiaohezi.base.PageStateTag

class TagPickerAction(private val fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        fragment.mainViewModel.loadFapiaoList(
            PageStateTag,
            fragment.isEditing,
            tags = fragment.filterViewModel.selectedTags,
            reimbursementId = fragment.reimbursement?.id
        )
    }
}
