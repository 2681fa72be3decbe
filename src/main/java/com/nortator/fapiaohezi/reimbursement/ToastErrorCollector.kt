/*
 * Handles each error emission by hiding the loading dialog and toasting the pair's message; the
 * Int code is ignored and nothing is reloaded.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector

class ToastErrorCollector(
    private val activity: ReimbursementActivity
) : FlowCollector<Pair<Int, String?>> {

    override suspend fun emit(value: Pair<Int, String?>) {
        // 关闭loading
        activity.hideLoading()

        fpToast(msg = value.second)
    }
}
