/*
 * Collects reimbursement creation results as (status, message, bean) triples. Each result hides
 * the loading indicator and toasts its message. Status 1 also clears the receipt selection and
 * opens ReimbursementActivity for the created record.
 */
package com.nortator.fapiaohezi.search

import android.content.Intent
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector

class ReimbursementResultHandler(private val activity: SearchActivity) :
    FlowCollector<Triple<Int, String, ReimbursementBean?>> {
    override suspend fun emit(value: Triple<Int, String, ReimbursementBean?>) {
        handleReimbursementResult(value)
    }

    private fun handleReimbursementResult(result: Triple<Int, String, ReimbursementBean?>) {
        ActivityLoadingHelper.hideLoading(activity)
        // 弹出提示
        ToastHelper.fpToast(result.second)
        // Other statuses keep the current selection and stay on this page.
        if (result.first == 1) {
            activity.receiptViewModel.selectedItems.clear()
            // 创建成功后，进入报销编辑页
            val intent = Intent(activity, ReimbursementActivity::class.java)
            // The id goes under "reimbursement_id". A null bean passes a null id.
            intent.putExtra(
                "reimbursement_id",
                result.third?.id
            )
            activity.startActivity(intent)
        }
    }
}
