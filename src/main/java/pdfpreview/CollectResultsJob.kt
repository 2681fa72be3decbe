/*
 * Collects the reimbursement view model's resultFlow and, for each result, closes loading, toasts
 * the result's second element, then posts a type 1 upload request to the print settings view
 * model.
 */
package pdfpreview

import app.dialog.ToastHelper
import com.nortator.fapiaohezi.R
import app.dialog.dismissLoading
import kotlinx.coroutines.CoroutineScope
import reimbursement.ui.UploadReimbursementAttachmentBean
import splitties.init.appCtx

class CollectResultsJob(
    private val fragment: PDFPreviewFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.reimbursementViewModel.resultFlow.collect { result ->
            fragment.dismissLoading()
            ToastHelper.fpToast(result.second)

            val msg = appCtx.resources.getString(R.string.collect_upload_attachment)

            // The reimbursement is read from the view model when the result arrives, not taken
            // from the result, whose third element supplies the PDF configuration.
            fragment.printSettingsViewModel.uploadResults.postValue(
                UploadReimbursementAttachmentBean(
                    type = 1,
                    loadingText = msg,
                    reimbursementBean = fragment.reimbursementViewModel.currentReimbursement(),
                    pdfConfiguration = result.third
                )
            )
        }
    }
}
