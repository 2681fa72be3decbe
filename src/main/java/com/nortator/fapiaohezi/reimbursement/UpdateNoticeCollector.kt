/*
 * Reacts to remark-update results: it always hides loading first, then branches on the result
 * code.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector

class UpdateNoticeCollector(
    private val activity: ReimbursementActivity
) : FlowCollector<Pair<Int, String?>> {

    override suspend fun emit(value: Pair<Int, String?>) {
        // 关闭loading
        activity.hideLoading()

        // A code of exactly 1 shows a fixed success toast and reloads the current reimbursement's
        // detail. Any other code, for example 0, toasts the pair's message and skips the reload.
        if (value.first == 1) {
            fpToast(msg = "更新报销集说明成功")

            // 刷新记录
            activity.reimbursementViewModel().loadReimbursementDetail(reimbursementId = activity.reimbursementViewModel().getReimbursementId())
        } else fpToast(msg = value.second)
    }
}
