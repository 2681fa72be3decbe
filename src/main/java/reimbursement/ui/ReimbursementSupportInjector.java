package reimbursement.ui;

/**
 * Member-injection entry point that a generated component implements for the selection fragment.
 */
public interface ReimbursementSupportInjector {
  void inject(FapiaoSelectFragment fragment);
}
