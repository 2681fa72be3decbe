/*
 * Marks the current reimbursement as reimbursed when invoked, showing a loading message first and
 * passing true as the third status-change argument.
 */
package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class MarkReimbursedAction(private val model: ReimbursementViewModel) : () -> Unit {
    override fun invoke() {
        markReimbursed()
    }

    private fun markReimbursed() {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.apply {
            showLoading(resources.getString(R.string.loading_msg_default))
        }
        model.changeReimbursementStatus(
            listOf(model.reimbursementId),
            ReimbursementStatus.REIMBURSED,
            true
        )
    }
}
