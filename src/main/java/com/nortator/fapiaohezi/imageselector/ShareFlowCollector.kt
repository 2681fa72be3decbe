/*
 * Handles share results as (status, message, file): after hiding loading, status 1 shares the file
 * through shareFile, and any other status only toasts the message.
 */
package com.nortator.fapiaohezi.imageselector

import app.fapiao.detail.shareFile
import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

class ShareFlowCollector(val activity: ImagePreviewActivity) : FlowCollector<Triple<Int,String,File?>> {
    override suspend fun emit(value: Triple<Int, String, File?>) = handleShareResult(value)

    private suspend fun handleShareResult(result: Triple<Int, String, File?>) {
        activity.hideLoading()
        if (result.first == 1) {
            shareFile(activity, result.third)
        } else {
            fpToast(result.second)
        }
    }
}
