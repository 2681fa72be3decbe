/*
 * Click handler for marking one reimbursement as reimbursed. It asks ReimbursementStatusHelper
 * whether that status change is allowed, then either opens a confirmation dialog whose confirm
 * callback carries out the update, or shows the returned message as a toast.
 */
package reimbursement.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.dialog.fpToast
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import talvelio.MarkAsReimbursedAlertDialog

class ReimbursedItemAction(
    private val bean: ReimbursementBean,
    private val context: Context,
    private val model: ReimbursementViewModel,
    private val busy: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The pair's first value says whether the change is allowed; the second is the message
        // shown when it is not.
        val updateStatusEnable = ReimbursementStatusHelper.isUpdateStatusEnable(bean, ReimbursementStatus.REIMBURSED)
        val first = updateStatusEnable.first
        val second = updateStatusEnable.second
        if (first) {
            MarkAsReimbursedAlertDialog.newInstance(listOf(bean.id))
                .setOnConfirm(MarkReimbursedCallback(context, model, bean))
                .showIn(ActivityUtils.getTopActivity())
        } else {
            fpToast(second)
        }
        // This runs on both branches, so the busy state is reset whichever path was taken.
        busy.value = false
    }
}
