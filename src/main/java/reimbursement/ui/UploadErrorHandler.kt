/*
 * On upload failure, hides the fragment's loading view and toasts the pair's second string; the
 * first string is not used.
 */
package reimbursement.ui

import app.dialog.fpToast

class UploadErrorHandler(private val fragment: FapiaoSelectFragment) : (Pair<String, String>) -> Unit {
    override fun invoke(it: Pair<String, String>) {
        fragment.hideLoading()
        fpToast(it.second)
    }
}
