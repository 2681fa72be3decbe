package reimbursement.ui;

public final class ReimbursementViewModelKeyProvider implements ol.a_2 {

  public static String getViewModelKey() {
    return wk.d_2.d(ReimbursementViewModelName.getName());
  }
}
