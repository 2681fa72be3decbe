/*
 * Lets a caller that expects a no-argument function close the given ReimbursementCheckDialog.
 */
package reimbursement.ui

class DismissDialogAction(private val dialog: ReimbursementCheckDialog) : () -> Unit {
    override fun invoke() {
        dismissDialog()
    }

    private fun dismissDialog() {
        dialog.dismiss()
    }
}
