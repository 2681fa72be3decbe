/*
 * Shows an uploading indicator, turns two lists of content URIs into LocalFileInfo records, and
 * starts up to two uploads. Local URIs go through the main view model with OssUrlsConsumer and
 * OssUploadFailureToast as callbacks. File URIs go straight to OssUploader under a fixed receipts
 * attachment prefix, with ReceiptFilesConsumer and OssUploadErrorHandler. When both lists are
 * non-empty, both uploads start.
 */
package com.nortator.fapiaohezi

import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import app.fapiao.detail.getSuffixByMimeType
import talvelio.OssUploader

class LocalFilesUploadAction(
    private val activity: MainActivity,
    private val localUris: ArrayList<Uri>,
    private val fileUris: ArrayList<Uri>
) : () -> Unit {

    override fun invoke() {
        uploadSelectedFiles()
    }

    private fun uploadSelectedFiles() {
        activity.showLoading(activity.resources.getString(R.string.uploading))
        // An empty list skips its upload entirely. URIs that UriUtils cannot resolve to a file are
        // dropped, so the record list can be shorter than the input.
        if (localUris.isNotEmpty()) {
            activity.mainViewModel.uploadLocalFiles(
                localUris.mapNotNull { uri ->
                    val file = UriUtils.uri2File(uri) ?: return@mapNotNull null
                    val mimeType = activity.contentResolver.getType(uri)
                    val postfix = getSuffixByMimeType(mimeType)
                    // The object name joins the file with a suffix taken from the MIME type that
                    // the content resolver reports for the URI.
                    val fileName = OssUploader.buildFileObjectName(file, postfix)
                    LocalFileInfo(fileName, file.path, file.length(), mimeType)
                },
                OssUrlsConsumer(activity),
                OssUploadFailureToast(activity)
            )
        }
        if (fileUris.isNotEmpty()) {
            OssUploader.uploadImages(
                fileUris.mapNotNull { uri ->
                    val file = UriUtils.uri2File(uri) ?: return@mapNotNull null
                    val mimeType = activity.contentResolver.getType(uri)
                    val postfix = getSuffixByMimeType(mimeType)
                    val fileName = OssUploader.buildFileObjectName(file, postfix)
                    LocalFileInfo(fileName, file.path, file.length(), mimeType)
                },
                "fapiao/usercontent/files/attachments/receipts/",
                onSuccess = ReceiptFilesConsumer(activity),
                onFailure = OssUploadErrorHandler(activity)
            )
        }
    }
}
