/*
 * Callback that shows a loading indicator and asks the view model to mark this one reimbursement
 * as reimbursed. This happens only when the given context is a BaseActivity.
 */
package reimbursement.ui

import android.content.Context
import base.BaseActivity
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

class MarkReimbursedCallback(
    private val context: Context,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean
) : (List<Long>) -> Unit {
    override fun invoke(ids: List<Long>) {
        // Any other context makes the call do nothing: no loading indicator appears and the status
        // request is not sent.
        if (context is BaseActivity) {
            val string = context.resources.getString(R.string.loading_reimbursement)
            context.showLoading(string)
            model.changeReimbursementStatus(listOf(bean.id), ReimbursementStatus.REIMBURSED)
        }
    }
}
