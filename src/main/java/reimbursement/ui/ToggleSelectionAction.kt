/*
 * Flips a bean's membership in the view model's selectedItems, using the selected flag captured at
 * construction rather than the collection's current contents.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class ToggleSelectionAction(private val selected: Boolean, private val viewModel: ReimbursementViewModel, private val bean: ReimbursementBean) : Function0<Unit> {
    override fun invoke() {
        if (selected) {
            viewModel.selectedItems.remove(bean)
        } else {
            viewModel.selectedItems.add(bean)
        }
    }
}
