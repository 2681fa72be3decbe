/*
 * Handles a failed OSS upload by hiding the activity's loading indicator and showing the second
 * element of the error pair as a toast.
 */
package com.nortator.fapiaohezi

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

class OssUploadErrorHandler(private val activity: MainActivity) : (Pair<String, String>) -> Unit {

    override fun invoke(it: Pair<String, String>) {
        showUploadError(it)
    }

    private fun showUploadError(it: Pair<String, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(it.second)
    }
}
