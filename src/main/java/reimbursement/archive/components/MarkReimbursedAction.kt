/*
 * Shows a short resource message through the loading helper, then asks the view model to set the
 * given reimbursements to REIMBURSED.
 */
package reimbursement.archive.components

import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.ReimbursementStatus
import reimbursement.ui.showMessage

/**
 * 标记为已报销回调
 * 用于显示提示并将所选报销标记为已报销状态
 */
class MarkReimbursedAction(
    private val helper: ActivityLoadingHelper,
    private val model: ReimbursementViewModel,
    private val ids: List<Long>
) : Function0<Unit> {
    override fun invoke() {
        // The text is read from the helper's resources when the action runs, not when it is built.
        val message = helper.getResources().getString(R.string.a_archive_has_mark_as_reimbursed)
        helper.showMessage(message)
        // The ids were fixed at construction, so changes to the selection after that are not seen
        // here.
        model.updateReimbursementStatus(ids, ReimbursementStatus.REIMBURSED, true)
    }
}
