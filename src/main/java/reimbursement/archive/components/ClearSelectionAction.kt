/*
 * Leaves batch mode by switching the view model back to normal selection mode and then emptying
 * the selected reimbursements.
 */
package reimbursement.archive.components

import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.SelectMode

/**
 * 清除选择回调
 * 用于取消批量操作并清空选中项
 */
class ClearSelectionAction(
    private val model: ReimbursementViewModel
) : Function0<Unit> {
    override fun invoke() {
        // Switching the mode happens first, so the emptied selection only lands in normal mode.
        model.updateSelectMode(SelectMode.NORMAL)
        model.selectedReimbursements.clear()
    }
}
