/*
 * Sends the uploaded file list to talveLioViewModel.uploadReceipts, paired with the view model's
 * fapiaoId after it passes through orZero, without reading or filtering the files.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.imageselector.OssFileInfo
import valbevik.orZero

class ReceiptFilesConsumer(private val activity: MainActivity) : (List<OssFileInfo>) -> Unit {

    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        saveUploadedFiles(ossFileInfoList)
    }

    private fun saveUploadedFiles(ossFileInfoList: List<OssFileInfo>) {
        activity.talveLioViewModel.uploadReceipts(
            activity.talveLioViewModel.fapiaoId.orZero(),
            ossFileInfoList
        )
    }
}
