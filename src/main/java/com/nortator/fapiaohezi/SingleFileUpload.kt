/*
 * Uploads one local file as a receipt attachment when invoked. It first shows a loading tip, then
 * sends the file to the OSS uploader as a one-item list, and finally hands the uploaded file info
 * to the view model's receipt upload.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import app.dialog.ToastHelper
import app.dialog.hideLoading
import talvelio.OssUploader
import java.io.File
import valbevik.NumberUtils

/**
 * 上传文件
 */
class SingleFileUpload(val activity: MainActivity, val name: String, val file: File, val mimeType: String): () -> Unit {

    override fun invoke() {
        uploadSingleFile()
    }

    fun uploadSingleFile() {
        activity.showLoading(activity.resources.getString(R.string.common_fixed_loading_tip))
        // The file length is read here, when the upload runs, not when the object is built.
        val localFileInfos = arrayListOf(
            LocalFileInfo(
                name,
                file.path,
                file.length(),
                mimeType
            )
        )
        OssUploader.uploadImages(localFileInfos, "fapiao/usercontent/files/attachments/receipts/", onSuccess = { list: List<OssFileInfo> ->
            activity.talveLioViewModel.uploadReceipts(NumberUtils.orZero(activity.talveLioViewModel.fapiaoId), list)
        }) { error: Pair<String, String> ->
            activity.hideLoading()
            // On failure, the loading tip is hidden and the second value of the error pair is
            // toasted.
            ToastHelper.fpToast(error.second)
        }
    }
}
