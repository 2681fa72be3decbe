/*
 * When invoked, uploads one local file as a receipt attachment: it shows loading and hands the
 * file to the uploader under a fixed folder. On success it passes the upload results and the
 * fapiao id to the view model; on failure it hides loading and toasts the error text.
 */
package com.nortator.fapiaohezi.search

import app.dialog.fpToast
import app.dialog.hideLoading
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import talvelio.OssUploader
import java.io.File
import valbevik.orZero

class SingleFileImportAction(
    private val activity: SearchActivity,
    private val fileName: String,
    private val file: File,
    private val mimeType: String,
) : () -> Unit {
    override fun invoke() {
        val activity2 = activity
        activity2.importFile()
    }

    private fun SearchActivity.importFile() {
        // 显示loading
        val loadingMsg = resources.getString(R.string.loading_upload_data)
        showLoading(loadingMsg)

        // Only the failure callback here hides loading.
        OssUploader.uploadImages(
            arrayListOf(
                LocalFileInfo(fileName, file.path, file.length(), mimeType)
            ),
            "fapiao/usercontent/files/attachments/receipts/",
            onSuccess = { ossFileInfos ->
                talveLioViewModel.uploadReceipts(
                    fapiaoId = talveLioViewModel.fapiaoId.orZero(),
                    ossFileInfos = ossFileInfos,
                )
            },
            onFailure = {
                hideLoading()
                fpToast(it.second)
            },
        )
    }
}
