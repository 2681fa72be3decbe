/*
 * Handles an upload error pair by hiding the loading dialog, toasting the pair's second string and
 * clearing AppConfig's pending action; the first string is unused.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.dismissLoading
import app.dialog.fpToast
import app.fapiao.detail.AppConfig

class UploadErrorHandler(private val activity: ReimbursementActivity) :
    (Pair<String, String>) -> Unit {
    override fun invoke(it: Pair<String, String>) {
        activity.dismissLoading()
        fpToast(it.second)
        AppConfig.setPendingAction(null)
    }
}
