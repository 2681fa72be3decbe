/*
 * Uploads one local file to OSS under the receipts attachments folder, showing a loading indicator
 * first and handing the outcome to single-file success or failure callbacks.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import talvelio.OssUploader
import java.io.File

class UploadSingleFileTask(
    private val activity: TalveLioActivity,
    private val name: String,
    private val file: File,
    private val mimeType: String
) : Function0<Unit> {
    override fun invoke() = with(activity) {

        showLoading(resources.getString(R.string.loading))

        // The uploader takes a batch, so the file goes in as a one-element list; its size comes
        // from file.length(), which is 0 for a missing file.
        OssUploader.uploadImages(
            arrayListOf(
                LocalFileInfo(
                    objectName = name,
                    filePath = file.path,
                    size = file.length(),
                    mimeType = mimeType
                )
            ), "fapiao/usercontent/files/attachments/receipts/",
            success = SingleFileUploadedCallback(activity),
            failure = SingleFileUploadFailureCallback(activity)
        )
    }

    companion object {
        /** 选中的单个文件（文件名、文件、类型可能取不到） */
        operator fun invoke(activity: TalveLioActivity, name: String?, file: File?, mimeType: String?) =
            UploadSingleFileTask(activity, name.orEmpty(), file ?: File(""), mimeType.orEmpty())
    }
}
