/*
 * Handles each import result by hiding loading, reloading the current reimbursement's detail, then
 * toasting the pair's message; the Int code is never checked, so every result takes this same
 * path.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector

class ImportFailureCollector(
    private val activity: ReimbursementActivity
) : FlowCollector<Pair<Int, String?>> {

    override suspend fun emit(value: Pair<Int, String?>) {
        // 关闭loading
        activity.hideLoading()

        // 刷新记录
        activity.reimbursementViewModel().loadReimbursementDetail(reimbursementId = activity.reimbursementViewModel().getReimbursementId())
        // The message is the pair's nullable second value, passed through unchanged.
        fpToast(msg = value.second)
    }
}
