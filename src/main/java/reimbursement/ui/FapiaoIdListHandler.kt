/*
 * Adds invoices the user has already picked to the reimbursement the model currently holds,
 * showing a loading message first.
 */
package reimbursement.ui

import android.content.Context
import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 已经选择发票后添加发票到当前报销单的操作方法。
 */
class FapiaoIdListHandler(
    private val context: Context,
    private val model: ReimbursementViewModel
) : (ArrayList<Long>) -> Unit {

    override fun invoke(fapiaoIdList: ArrayList<Long>) {
        onFapiaoIdsSelected(fapiaoIdList)
    }

    /**
     * The loading message appears only when the context implements ActivityLoadingHelper;
     * otherwise it is skipped, but the ids are still sent under model.reimbursementId.
     */
    private fun onFapiaoIdsSelected(fapiaoIdList: ArrayList<Long>) {
        (context as? ActivityLoadingHelper)?.showLoading(context.resources.getString(R.string.message_on_loading))
        model.appendFapiaoIds(model.reimbursementId, fapiaoIdList)
    }
}
