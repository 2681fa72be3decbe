/*
 * Marks a reimbursement as reimbursed through the view model, in one of two modes. Built with an
 * activity and a bean, it shows a status tip on that activity and updates that bean's id. Built
 * from the model alone, it shows loading on the top activity and updates the model's
 * reimbursementId.
 */
package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

internal class MarkReimbursedAction(
    private val activity: ActivityLoadingHelper?,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean?
) : () -> Unit {
    // 确认后把当前报销集标为已报销（底部编辑栏的取消归档确认）
    constructor(model: ReimbursementViewModel) : this(null, model, null)

    override fun invoke() {
        // If either value is missing, it falls back to the model's own reimbursement, so the
        // one-argument constructor always takes this path.
        if (activity == null || bean == null) {
            markReimbursed()
            return
        }
        activity.showMessage(activity.resources.getString(R.string.tip_reimbursement_status_reimbursed))
        model.changeReimbursementStatus(
            listOf(bean.id),
            ReimbursementStatus.REIMBURSED,
            true
        )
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
