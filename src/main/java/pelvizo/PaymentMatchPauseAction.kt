/*
 * Stops the view model's scan, then toasts that scanning is paused and pull-to-refresh resumes it.
 */
package pelvizo

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

import app.dialog.ToastHelper

class PaymentMatchPauseAction(
    private val model: PaymentMatchViewModel,
) : () -> Unit {
    override fun invoke() {
        model.stopScan()
        ToastHelper.fpToast("扫描已暂停，下拉刷新可继续扫描")
    }
}
