/*
 * Component contract that the activity base casts its component to in order to inject a
 * PaymentPendingScreenshotActivity.
 */
package pelvizo;

import com.nortator.fapiaohezi.paymentmatch.PaymentPendingScreenshotActivity;

public interface PaymentPendingScreenshotActivityInjector {
    void injectPaymentPendingScreenshotActivity(PaymentPendingScreenshotActivity activity);
}
