/*
 * Writes a PdfConfiguration back into a ReimbursementViewModel by passing its form style, editable
 * flag and group flag to the model's setters, in that order.
 */
package reimbursement.ui

import app.util2.PdfConfiguration
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 把 PDF 配置写回 ViewModel。
 */
class PdfConfigApplier(
    private val model: ReimbursementViewModel,
) : (PdfConfiguration) -> Unit {
    override fun invoke(pdfConfiguration: PdfConfiguration) {
        model.setFormStyle(pdfConfiguration.formStyle)
        model.setEditable(pdfConfiguration.editable)
        model.setShowGroup(pdfConfiguration.showGroup)
    }
}
