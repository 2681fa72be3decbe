package reimbursement.ui;

/**
 * Member-injection entry point that a generated component implements for the archive dialog.
 */
public interface ReimbursementFragmentInjector {
  void inject(ArchiveAlertDialog dialog);
}
