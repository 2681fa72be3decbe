/*
 * Takes a list of selected IDs as its function argument, shows a loading message, then requests
 * REIMBURSED status for the list built from model.reimbursementId.
 */
package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class MarkSelectedReimbursedAction(private val model: ReimbursementViewModel) : (List<Long>) -> Unit {
    override fun invoke(p1: List<Long>) {
        markSelectedReimbursed(p1)
    }

    private fun markSelectedReimbursed(selectedIds: List<Long>) {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.apply {
            showLoading(resources.getString(R.string.loading_msg_default))
        }
        // The third argument is left out here, so the view model's two-argument form is used.
        model.changeReimbursementStatus(
            listOf(model.reimbursementId),
            ReimbursementStatus.REIMBURSED
        )
    }
}
