/*
 * Starts PDF export after the user confirms: it shows a loading message, stores the chosen
 * settings on the model and asks the model to upload the reimbursement attachment for the selected
 * invoices.
 */
package reimbursement.ui

import app.dialog.ActivityLoadingHelper
import app.util2.PdfConfiguration
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import splitties.init.appCtx

/**
 * 点击导出按钮生成 Pdf 的业务处理方法。
 */
class PdfExportHandler(
    private val model: ReimbursementViewModel
) : (PdfConfiguration, List<Long>) -> Unit {

    override fun invoke(pdfConfiguration: PdfConfiguration, selectedFapiaoIdList: List<Long>) {
        exportPdf(pdfConfiguration, selectedFapiaoIdList)
    }

    /**
     * The loading message is shown on whatever activity is on top, and only if that activity
     * implements ActivityLoadingHelper.
     */
    private fun exportPdf(pdfConfiguration: PdfConfiguration, selectedFapiaoIdList: List<Long>) {
        (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.showLoading(appCtx.resources.getString(R.string.message_on_loading))
        // The same three settings are copied onto the model before the upload call, so the model
        // matches the configuration used for this export.
        model.formStyle = pdfConfiguration.formStyle
        model.editable = pdfConfiguration.editable
        model.showGroup = pdfConfiguration.showGroup
        // Only the selected invoice ids go with the configuration; an empty list is passed through
        // unchanged.
        model.uploadReimbursementAttachment(
            pdfConfiguration,
            selectedFapiaoIdList
        )
    }
}
