package reimbursement.archive.components

import app.dialog.ActivityLoadingHelper
import c1.y0_2
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.ArchiveAlertDialog
import reimbursement.ui.ArchiveStatus

/**
 * 取消归档回调
 * 用于弹出取消归档确认弹窗
 */
class UnarchiveSelectedAction(
    private val model: ReimbursementViewModel,
    private val expanded: y0_2<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val activity = com.blankj.utilcode.util.a_2.d()
        val helper = activity as? ActivityLoadingHelper
        if (helper != null) {
            val ids = model.selectedReimbursements.map { it.id }
            ArchiveAlertDialog.create(ArchiveStatus.UNARCHIVE)
                .setOnUnarchiveListener(MarkReimbursedAction(helper, model, ids))
                .showIn(helper)
        }
        ArchiveReimbursementContent.setDropdownExpanded(expanded, false)
    }
}
