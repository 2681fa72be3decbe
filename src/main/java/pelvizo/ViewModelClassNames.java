package pelvizo;

/**
 * Holds the class name of the payment match view model.
 */
public final class ViewModelClassNames {
  public static String getViewModelClassName() {
    return "com.nortator.fapiaohezi.paymentmatch.PaymentMatchViewModel";
  }
}
