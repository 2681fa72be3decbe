/*
 * Reacts to an upload failure by hiding the activity's loading indicator and toasting the pair's
 * second value.
 */
package com.nortator.fapiaohezi

import app.fapiao.detail.AppConfig
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

/**
 * 上传错误回调 — 显示 toast 提示
 */
internal class AttachmentsUploadFailedLambda(
    private val activity: MainActivity
) : (Pair<String, String>) -> Unit {
    override fun invoke(it: Pair<String, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(it.second)
        // Resets the shared picked-file selection to null.
        AppConfig.pickedFiles = null
    }
}
