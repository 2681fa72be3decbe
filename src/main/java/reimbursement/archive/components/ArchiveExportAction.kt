/*
 * Opens the Excel export dialog for the reimbursements currently selected in the model, on
 * whichever activity is on top. If export fails, the member prompt from ShowMemberDialogAction is
 * attached as the failure action.
 */
package reimbursement.archive.components

import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import excel.dialog.ExcelDialog
import excel.dialog.ExpenseType

/**
 * 导出Excel回调
 * 用于显示Excel导出对话框
 */
class ArchiveExportAction(
    private val model: ReimbursementViewModel
) : Function0<Unit> {
    override fun invoke() {
        // The selected ids are read when the action runs, so the dialog covers the selection at
        // click time.
        val ids = model.selectedReimbursements.map { it.id }
        val dialog = ExcelDialog.newInstance(
            null,
            null,
            ids,
            ExpenseType.REIMBURSEMENT
        )
        val dialogWithAction = dialog.withFailedAction(ShowMemberDialogAction)
        dialogWithAction.showFor(com.blankj.utilcode.util.ActivityUtils.getTopActivity())
    }
}
