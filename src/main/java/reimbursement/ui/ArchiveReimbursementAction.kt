package reimbursement.ui

import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import base.BaseActivity
import app.dialog.fpToast

class ArchiveReimbursementAction(private val bean: ReimbursementBean, private val viewModel: ReimbursementViewModel, private val menuExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        val updateStatusEnable = isUpdateStatusEnable(bean, ReimbursementStatus.ARCHIVED)
        if (updateStatusEnable.first) {
            val activity = ActivityUtils.getTopActivity() as? BaseActivity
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
}
