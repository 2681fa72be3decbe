/*
 * Injection hook taking a ReimbursementTagSelectFragment to inject its dependencies.
 */
package reimbursement.tag.ui;

public interface DialogInjector {
    void inject(ReimbursementTagSelectFragment dialog);
}
