/*
 * Starts PaymentPendingScreenshotActivity from the captured context, using the intent that its
 * createIntent helper builds.
 */
package pelvizo

import android.content.Context

import com.nortator.fapiaohezi.paymentmatch.PaymentPendingScreenshotActivity

class OpenScreenshotAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        context.startActivity(PaymentPendingScreenshotActivity.createIntent(context))
    }
}
