/*
 * Handles a failed upload by hiding the activity's loading indicator and showing a fixed failure
 * toast, ignoring the error pair it receives.
 */
package com.nortator.fapiaohezi

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

class OssUploadFailureToast(private val activity: MainActivity) : (Pair<String, String>) -> Unit {

    override fun invoke(it: Pair<String, String>) {
        showFailure(it)
    }

    private fun showFailure(it: Pair<String, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast("文件上传oss失败")
    }
}
