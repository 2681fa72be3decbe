package reimbursement.ui;

/**
 * Holds the fixed class-name string that the reimbursement key provider returns.
 */
public final class ReimbursementViewModelName {

  public static String getName() {
    return "com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel";
  }
}
