/*
 * Takes selected IDs as its function argument, shows the task-removal loading message, and asks
 * the view model to cancel reimbursements for a list holding model.reimbursementId.
 */
package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class RemoveSelectedAction(private val model: ReimbursementViewModel) : (List<Long>) -> Unit {
    override fun invoke(p1: List<Long>) {
        removeSelected(p1)
    }

    private fun removeSelected(selectedIds: List<Long>) {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.apply {
            showLoading(resources.getString(R.string.task_remove_doing))
        }
        model.cancelReimbursements(listOf(model.reimbursementId))
    }
}
