/*
 * Click handler that shows a delete alert dialog; its callback starts a loading message and asks
 * the view model to delete this fapiao.
 */
package reimbursement.ui

import android.content.Context
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import app.dialog.ActivityLoadingHelper
import valbevik.orZero

class ShowDeleteFapiaoDialogAction(
    private val context: Context,
    private val model: ReimbursementViewModel,
    private val fapiao: FapiaoBean
) : () -> Unit {
    override fun invoke() {
        context.showDeleteFapiaoAlertDialog {
            (context as? ActivityLoadingHelper)?.let { helper ->
                helper.showLoading(helper.resources.getString(R.string.dialog_deleting))
            }
            // The id is passed through orZero and sent as a one-element list together with the
            // model's reimbursementId.
            model.deleteReimbursementFapiao(
                model.reimbursementId,
                arrayListOf(fapiao.id.orZero())
            )
        }
    }
}
