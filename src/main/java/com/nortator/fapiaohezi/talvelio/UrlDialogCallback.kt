/*
 * Routes a URL from a dialog through a receipt interceptor, which runs SubmitSingleUrlTask on
 * proceed.
 */
package com.nortator.fapiaohezi.talvelio

import reimbursement.ui.ReimbursementInterceptor

class UrlDialogCallback(private val activity: TalveLioActivity) : Function1<String, Unit> {
    override fun invoke(url: String) {
        with(activity) {
            ReimbursementInterceptor.from(this)
                .withReceiptInterceptor(
                    count = detailViewModel.receiptList.count { it.id != -1L } + 1
                ).setOnProceed(
                    SubmitSingleUrlTask(activity, url)
                ).build()
        }
    }
}
