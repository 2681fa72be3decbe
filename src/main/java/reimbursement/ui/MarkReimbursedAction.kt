package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

internal class MarkReimbursedAction(
    private val activity: ActivityLoadingHelper,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean
) : () -> Unit {
    override fun invoke() {
        activity.showMessage(activity.resources.getString(R.string.tip_reimbursement_status_reimbursed))
        model.changeReimbursementStatus(
            listOf(bean.id),
            ReimbursementStatus.REIMBURSED,
            true
        )
    }
}
