/*
 * Final step of the image-import flow. It shows an upload loading message when the context
 * supports it, then uploads the chosen files under a fixed receipts-attachment prefix. Success is
 * handed to OssFilesUploadedHandler with the model, and errors to ShowUploadErrorHandler with the
 * context.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo

internal class UploadSelectedFiles(
    private val context: Context,
    private val files: MutableList<LocalFileInfo>,
    private val model: TalveLioViewModel,
) : () -> Unit {
    override fun invoke() {
        uploadFiles()
    }

    fun uploadFiles() {
        // Without ActivityLoadingHelper the upload still starts, just with no loading message.
        if (context is ActivityLoadingHelper) {
            context.showLoadingWithMessage(context.resources.getString(R.string.ali_upload_attach))
        }
        OssUploader.uploadImages(
            files, "fapiao/usercontent/files/attachments/receipts/",
            onSuccess = OssFilesUploadedHandler(model),
            onError = ShowUploadErrorHandler(context)
        )
    }
}
