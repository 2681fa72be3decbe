/*
 * Runs the confirm step of archiving: it shows the activity's loading indicator with a string
 * resource, then asks the view model to mark this bean ARCHIVED.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import base.BaseActivity

class ConfirmArchiveAction(private val activity: BaseActivity, private val viewModel: ReimbursementViewModel, private val bean: ReimbursementBean) : Function0<Unit> {
    override fun invoke() {
        val string = activity.resources.getString(2131821018)
        activity.showLoading(string)
        viewModel.updateReimbursementStatus(listOf(bean.id), ReimbursementStatus.ARCHIVED)
    }
}
