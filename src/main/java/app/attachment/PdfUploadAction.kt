package app.attachment

import app.dialog.ToastHelper
import com.blankj.utilcode.util.f0_2
import java.io.File

private class PdfUploadAction(private val dialog: SituationExplanationDialog, private val file: File) : () -> Unit {

    override fun invoke() = uploadPdf()

    fun uploadPdf() {
        f0_2.e { showUploadingMessage(dialog) }
        dialog.viewModel.uploadFile(
            filePath = file,
            contentType = "application/pdf",
            onSuccess = { url ->
                dialog.viewModel.addPdfUrls(listOf(url))
            },
            onError = {
                f0_2.e {
                    dialog.dismissSheet()
                }
                ToastHelper.fpToast("文件上传oss失败")
            })
    }

    companion object {
        private fun showUploadingMessage(dialog: SituationExplanationDialog) =
            dialog.showMessage(dialog.context!!.resources.getString(R.string.pdf_analyze_div_title))
    }
}
