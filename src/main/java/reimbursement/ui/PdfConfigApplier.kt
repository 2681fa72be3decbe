/*
 * Copies the form style, editable and show-group settings from a changed PDF configuration onto
 * the model, without starting any export.
 */
package reimbursement.ui

import app.util2.PdfConfiguration
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 配置修改后的状态更新回调。
 */
class PdfConfigApplier(
    private val model: ReimbursementViewModel
) : (PdfConfiguration) -> Unit {

    override fun invoke(pdfConfiguration: PdfConfiguration) {
        applyPdfConfig(pdfConfiguration)
    }

    private fun applyPdfConfig(pdfConfiguration: PdfConfiguration) {
        // The three fields are set one by one, so the model briefly holds a mix of old and new
        // values.
        model.formStyle = pdfConfiguration.formStyle
        model.editable = pdfConfiguration.editable
        model.showGroup = pdfConfiguration.showGroup
    }
}
