/*
 * Adds or removes this reimbursement in the view model's selected items. The caller-supplied
 * selected flag decides which, not a lookup in the collection.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class ToggleFavoriteAction(
    private val selected: Boolean,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean
) : () -> Unit {
    override fun invoke() {
        if (selected) {
            model.selectedItems.remove(bean)
        } else {
            model.selectedItems.add(bean)
        }
    }
}
