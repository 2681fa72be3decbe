/*
 * Uploads a content Uri through the main view model when invoked, then adds the single returned
 * URL to the receipt URLs.
 */
package com.nortator.fapiaohezi

import android.net.Uri
import app.dialog.ToastHelper
import app.dialog.hideLoading

class UriUpload(val activity: MainActivity, val uri: Uri, val fileName: String): () -> Unit {
    override fun invoke() {
        uploadUri()
    }

    fun uploadUri() {
        activity.showLoading(activity.resources.getString(R.string.common_fixed_loading_tip))
        activity.mainViewModel.uploadFile(uri, fileName, { url: String ->
            activity.talveLioViewModel.addReceiptUrls(listOf(url))
        }) {
            // On failure, the loading tip is hidden and a fixed message is toasted.
            activity.hideLoading()
            ToastHelper.fpToast("文件上传oss失败")
        }
    }
}
