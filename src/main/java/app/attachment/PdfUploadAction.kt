/*
 * Uploads a PDF for the explanation dialog when invoked: an uploading message is posted to the UI
 * thread, the file goes through the view model as application/pdf, and the returned URL is
 * recorded; on failure the sheet is dismissed and a toast shown.
 */
package app.attachment

import app.dialog.ToastHelper
import com.blankj.utilcode.util.ThreadUtils
import java.io.File
import com.nortator.fapiaohezi.R

internal class PdfUploadAction(private val dialog: SituationExplanationDialog, private val file: File) : () -> Unit {

    override fun invoke() = uploadPdf()

    fun uploadPdf() {
        ThreadUtils.runOnUiThread { showUploadingMessage(dialog) }
        dialog.viewModel.uploadFile(
            filePath = file,
            contentType = "application/pdf",
            onSuccess = { url ->
                dialog.viewModel.addPdfUrls(listOf(url))
            },
            onError = {
                ThreadUtils.runOnUiThread {
                    dialog.dismissSheet()
                }
                ToastHelper.fpToast("文件上传oss失败")
            })
    }

    companion object {
        /**
         * Requires the dialog to be attached, since its context is read with a non-null assertion.
         */
        private fun showUploadingMessage(dialog: SituationExplanationDialog) =
            dialog.showMessage(dialog.context!!.resources.getString(R.string.pdf_analyze_div_title))
    }
}
