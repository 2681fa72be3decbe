/*
 * Handles a failed upload by taking down the activity's loading indicator, toasting the pair's
 * second string, then setting AppConfig's picked files to null.
 */
package com.nortator.fapiaohezi.talvelio

import app.fapiao.detail.AppConfig
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

/**
 * 上传文件失败
 */
internal class ImageUploadFailureListener(private val activity: TalveLioActivity) : (Pair<String, String>) -> Unit{

    override fun invoke(pair: Pair<String, String>) {
        onUploadFailed(pair)
    }

    private fun onUploadFailed(pair: Pair<String, String>) {
        ActivityLoadingHelper.hideLoading(activity)
        ToastHelper.fpToast(pair.second)
        AppConfig.setPickedFiles(null)
    }
}
