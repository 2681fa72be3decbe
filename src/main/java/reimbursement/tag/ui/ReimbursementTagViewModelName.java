/*
 * Returns the fully qualified tag ViewModel class name as a string.
 */
package reimbursement.tag.ui;

public final class ReimbursementTagViewModelName {

    public static String getViewModelClassName() {
        return "com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel";
    }

}
