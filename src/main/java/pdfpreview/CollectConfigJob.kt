/*
 * Collects the collection view model's configFlow and, for each result, closes loading, toasts its
 * message, stores its reimbursement and form style on the fragment, then posts a type 1 upload
 * request built from that result to the print settings view model. Since collect suspends, the
 * coroutine running this job stays here until the flow completes or the coroutine is cancelled.
 */
package pdfpreview

import android.util.Log
import com.nortator.fapiaohezi.R
import app.dialog.ToastHelper
import app.dialog.dismissLoading
import kotlinx.coroutines.CoroutineScope
import reimbursement.ui.UploadReimbursementAttachmentBean
import splitties.init.appCtx

class CollectConfigJob(
    private val fragment: PDFPreviewFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.pdfCollectionViewModel.configFlow.collect { result ->
            fragment.dismissLoading()
            ToastHelper.fpToast(result.msg)
            // Stored on the fragment so the configuration dialog and free composing read these
            // values later.
            fragment.reimbursementBean = result.reimbursementBean
            fragment.formStyle = result.pdfConfiguration.formStyle
            Log.d(
                "dev_preview",
                "pdfConfiguration: ${result.pdfConfiguration.formStyle.showAuditLog}, reimbursement: ${fragment.reimbursementBean?.attachment?.show_audit_log}"
            )
            val msg = appCtx.resources.getString(R.string.collect_upload_attachment)
            fragment.printSettingsViewModel.uploadResults.postValue(
                UploadReimbursementAttachmentBean(
                    type = 1,
                    loadingText = msg,
                    reimbursementBean = result.reimbursementBean,
                    pdfConfiguration = result.pdfConfiguration
                )
            )
        }
    }
}
