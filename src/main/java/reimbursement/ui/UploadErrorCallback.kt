/*
 * On an upload error, hides the fragment's loading indicator, shows the second string of the pair
 * as a toast and clears the pending import.
 */
package reimbursement.ui

import app.dialog.fpToast
import app.dialog.hideLoading
import app.fapiao.detail.AppConfig

class UploadErrorCallback(private val fragment: FapiaoSelectFragment) : (Pair<String, String>) -> Unit {
    override fun invoke(p: Pair<String, String>) {
        fragment.hideLoading()
        fpToast(p.second)
        AppConfig.setPendingImport(null)
    }
}
