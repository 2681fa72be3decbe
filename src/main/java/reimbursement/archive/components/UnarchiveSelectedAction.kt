/*
 * Asks for confirmation before unarchiving the selected reimbursements, then always closes the
 * dropdown menu. The confirmed step runs a MarkReimbursedAction built with the ids selected at
 * this moment.
 */
package reimbursement.archive.components

import app.dialog.ActivityLoadingHelper
import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.ArchiveAlertDialog
import reimbursement.ui.ArchiveStatus

/**
 * 取消归档回调
 * 用于弹出取消归档确认弹窗
 */
class UnarchiveSelectedAction(
    private val model: ReimbursementViewModel,
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
        // If the top activity is not an ActivityLoadingHelper, no dialog appears, but the menu
        // still closes.
        val helper = activity as? ActivityLoadingHelper
        if (helper != null) {
            // The ids are captured now, so a later change to the selection does not change what
            // the confirmation acts on.
            val ids = model.selectedReimbursements.map { it.id }
            ArchiveAlertDialog.newInstance(ArchiveStatus.UNARCHIVE)
                .setOnUnarchiveListener(MarkReimbursedAction(helper, model, ids))
                .showIn(helper)
        }
        // This runs whether or not the dialog was shown.
        ArchiveReimbursementContent.setDropdownExpanded(expanded, false)
    }
}
