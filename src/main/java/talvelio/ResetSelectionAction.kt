/*
 * Leaves selection mode: puts both the detail and list modes of the view model back to NORMAL,
 * then empties the selected reimbursement list.
 */
package talvelio

import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.SelectMode

class ResetSelectionAction(
    private val model: ReimbursementViewModel
) : Function0<Unit> {

    override fun invoke() {
        resetToNormal()
    }

    fun resetToNormal() {
        val model2: ReimbursementViewModel = model
        val normal = SelectMode.NORMAL
        model2.setDetailMode(normal)
        model.setListMode(normal)
        model.selectedReimbursements().clear()
    }
}
