/*
 * Failure callback for the receipt upload: hides loading and toasts the second string of the pair.
 */
package reimbursement.ui

import app.dialog.fpToast

class UploadFailureLambda(
    val fragment: FapiaoSelectFragment
) : (Pair<String, String>) -> Unit {

    override fun invoke(it: Pair<String, String>) {
        fragment.dismissLoading()
        fpToast(it.second)
    }
}
