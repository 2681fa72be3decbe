/*
 * Archives a reimbursement in one of two ways, depending on which constructor built the action.
 * With no bean or menu state, it archives the view model's current reimbursementId at once,
 * showing a loading indicator first. With both, it checks isUpdateStatusEnable. If allowed, it
 * opens an ARCHIVE confirm dialog whose confirm step runs ConfirmArchiveAction; if not, it toasts
 * the refusal message. The menu is then collapsed.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import base.BaseActivity
import app.dialog.fpToast

class ArchiveReimbursementAction(private val bean: ReimbursementBean?, private val viewModel: ReimbursementViewModel, private val menuExpanded: MutableState<Boolean>?) : Function0<Unit> {
    // 确认后直接归档当前报销集（底部编辑栏的确认弹窗）
    constructor(model: ReimbursementViewModel) : this(null, model, null)

    override fun invoke() {
        // If either one is null, the action takes the direct path, so the secondary constructor
        // never asks for confirmation.
        if (bean == null || menuExpanded == null) {
            archiveReimbursement()
            return
        }
        val updateStatusEnable = isUpdateStatusEnable(bean, ReimbursementStatus.ARCHIVED)
        if (updateStatusEnable.first) {
            val activity = ActivityUtils.getTopActivity() as? BaseActivity
            // If the top activity is not a BaseActivity, no dialog appears, but the menu is still
            // closed below.
            if (activity != null) {
                // Ask for confirmation before archiving
                ConfirmDialog.newInstance(ConfirmDialogType.ARCHIVE)
                    .setOnConfirmListener(ConfirmArchiveAction(activity, viewModel, bean))
                    .show(activity)
            }
        } else {
            fpToast(updateStatusEnable.second)
        }
        menuExpanded.value = false
    }

    private fun archiveReimbursement() {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.apply {
            showLoading(resources.getString(R.string.loading_msg_default))
        }
        viewModel.changeReimbursementStatus(
            listOf(viewModel.reimbursementId),
            ReimbursementStatus.ARCHIVED,
            false
        )
    }
}
