/*
 * Uploads the given image and file URIs, turning each into a LocalFileInfo with object name, path,
 * size and MIME type. Images go through the main view model's uploadLocalFiles, while other files
 * go straight to OssUploader under a fixed attachments prefix. One loading indicator is shown
 * first; both branches can run in one invocation, and each branch's failure callback dismisses it.
 */
package com.nortator.fapiaohezi.talvelio

import android.net.Uri
import com.blankj.utilcode.util.UriUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import talvelio.OssUploader
import app.fapiao.detail.getSuffixByMimeType

class UploadSelectedFilesTask(
    private val activity: TalveLioActivity,
    private val imageUris: ArrayList<Uri>,
    private val fileUris: ArrayList<Uri>
) : Function0<Unit> {
    /**
     * Copies the caller's lists into new ArrayLists, so later changes to them do not affect this
     * task.
     */
    constructor(activity: TalveLioActivity, imageUris: MutableList<Uri>, fileUris: MutableList<Uri>) :
            this(activity, ArrayList(imageUris), ArrayList(fileUris))

    override fun invoke() = with(activity) {
        // Shown once for both branches; an empty list skips its branch entirely.
        showLoading(resources.getString(R.string.loading))

        if (imageUris.isNotEmpty()) {
            val localFileInfos = imageUris.mapNotNull { uri ->
                val file = UriUtils.uri2File(uri) ?: return@mapNotNull null
                val mimeType = contentResolver.getType(uri)
                LocalFileInfo(
                    objectName = OssUploader.buildFileObjectName(
                        file,
                        mimeType.getSuffixByMimeType()
                    ),
                    filePath = file.path,
                    size = file.length(),
                    mimeType = mimeType
                )
            }
            mainViewModel.uploadLocalFiles(
                localFileInfos,
                success = UploadedUrlsCallback(activity),
                failure = UploadFailureToastCallback(activity)
            )
        }

        if (fileUris.isNotEmpty()) {
            val localFileInfos = fileUris.mapNotNull { uri ->
                val file = UriUtils.uri2File(uri) ?: return@mapNotNull null
                val mimeType = contentResolver.getType(uri)
                LocalFileInfo(
                    objectName = OssUploader.buildFileObjectName(
                        file,
                        mimeType.getSuffixByMimeType()
                    ),
                    filePath = file.path,
                    size = file.length(),
                    mimeType = mimeType
                )
            }
            // Unlike images, attachments bypass the view model and report success to
            // OssFilesUploadedCallback.
            OssUploader.uploadImages(
                localFileInfos,
                "fapiao/usercontent/files/attachments/receipts/",
                success = OssFilesUploadedCallback(activity),
                failure = UploadErrorToastCallback(activity)
            )
        }
    }

}
