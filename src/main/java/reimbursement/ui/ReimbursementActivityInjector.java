package reimbursement.ui;

import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity;

/**
 * Member-injection entry point that a generated component implements for the reimbursement
 * activity.
 */
public interface ReimbursementActivityInjector {
  void inject(ReimbursementActivity activity);
}
