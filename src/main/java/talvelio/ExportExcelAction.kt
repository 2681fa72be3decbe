/*
 * Opens the Excel export dialog for the reimbursement sets currently selected in the view model,
 * and if that dialog reports a failure, shows a membership upgrade dialog instead.
 */
package talvelio

import androidx.compose.ui.text.buildAnnotatedString
import app.vip.VIPAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import excel.dialog.ExcelDialog
import excel.dialog.ExpenseType

class ExportExcelAction(
    private val model: ReimbursementViewModel
) : Function0<Unit> {

    override fun invoke() {
        applyExport()
    }

    fun applyExport() {
        // Ids are read when the action runs, so the export covers whatever is selected at that
        // moment.
        val ids = model.selectedReimbursements().map { it.id }

        // Both the export dialog and the upgrade dialog attach to the current top activity.
        ExcelDialog.newInstance(ids = ids, expenseType = ExpenseType.REIMBURSEMENT)
            .withFailedAction {
                // Merged export is a member feature: offer the upgrade dialog
                VIPAlertDialog.create(
                    "解锁合并导出Excel",
                    "基础版仅可导出单个报销集Excel",
                    "升级会员解锁合并导出Excel",
                    contents = listOf(buildAnnotatedString {
                        append("基础版仅可导出单个报销集Excel\n升级会员解锁合并导出Excel")
                    }),
                    source = "会员弹窗|无限Excel导出"
                )
                    .showFromActivity(ActivityUtils.getTopActivity())
            }
            .showFor(ActivityUtils.getTopActivity())
    }
}
