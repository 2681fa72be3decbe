/*
 * Moves one reimbursement to IN_PROGRESS from a menu. If isUpdateStatusEnable allows it, it shows
 * a loading indicator and asks the view model to update the bean. Otherwise it toasts the refusal
 * message. Either way, the menu then closes.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import base.BaseActivity
import app.dialog.fpToast

class MarkInProgressAction(private val bean: ReimbursementBean, private val context: Context, private val viewModel: ReimbursementViewModel, private val menuExpanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        val status = ReimbursementStatus.IN_PROGRESS
        val updateStatusEnable = isUpdateStatusEnable(bean, status)
        if (updateStatusEnable.first) {
            // If the context is not a BaseActivity, no update is sent, yet the menu still closes.
            val activity = context as? BaseActivity
            if (activity != null) {
                val string = activity.resources.getString(2131821018)
                activity.showLoading(string)
                viewModel.updateReimbursementStatus(listOf(bean.id), status)
            }
        } else {
            fpToast(updateStatusEnable.second)
        }
        menuExpanded.value = false
    }
}
