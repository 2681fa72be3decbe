/*
 * Archives the current reimbursement when invoked, showing a loading message and then asking the
 * view model for the ARCHIVED status.
 */
package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class ArchiveReimbursementAction(private val model: ReimbursementViewModel) : () -> Unit {
    override fun invoke() {
        archiveReimbursement()
    }

    private fun archiveReimbursement() {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.apply {
            showLoading(resources.getString(R.string.loading_msg_default))
        }
        model.changeReimbursementStatus(
            listOf(model.reimbursementId),
            ReimbursementStatus.ARCHIVED,
            false
        )
    }
}
