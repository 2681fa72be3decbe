/*
 * Component contract that injects members into a PaymentMatchActivity.
 */
package pelvizo;

import com.nortator.fapiaohezi.paymentmatch.PaymentMatchActivity;

public interface PaymentMatchActivityInjector {
    void injectPaymentMatchActivity(PaymentMatchActivity activity);
}
