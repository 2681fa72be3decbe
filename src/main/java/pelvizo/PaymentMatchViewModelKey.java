/*
 * Supplies the key for the payment-match view model, derived by ClassKeys from the class name that
 * ViewModelClassNames returns.
 */
package pelvizo;

import classkey.ClassKeys;

import keys.KeyProvider;

public final class PaymentMatchViewModelKey implements KeyProvider {
  /** The key for 'com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel'. */
  public static String getViewModelKey() {
    return ClassKeys.keyOf(ViewModelClassNames.getViewModelClassName());
  }
}
