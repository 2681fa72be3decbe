/*
 * Injection hook taking a ReimbursementTagManageFragment to inject its dependencies.
 */
package reimbursement.tag.ui;

public interface FragmentInjector {
    void inject(ReimbursementTagManageFragment fragment);
}
