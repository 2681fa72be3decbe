/*
 * Starts another scan by calling the view model's scan with the captured context and true.
 */
package pelvizo

import android.content.Context

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel

class RetryMatchAction(
    private val model: PaymentMatchViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        model.scan(context, true)
    }
}
