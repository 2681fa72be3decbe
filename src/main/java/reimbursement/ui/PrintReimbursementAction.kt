/*
 * Either previews the reimbursement's existing PDF attachment or opens the PDF configuration
 * dialog to build a new one, depending on the isPreview flag fixed at construction. In the dialog
 * path, PdfConfigApplier keeps the model in step with setting changes and PdfExportAction runs on
 * confirm.
 */
package reimbursement.ui

import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.login.AccountStore
import app.util2.AppSettings
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import pdfpreview.PDFConfigurationDialog
import pdfpreview.PDFPreviewFragment

/**
 * 预览报销单已有的 PDF 附件，或打开 PDF 配置弹窗重新生成。
 */
class PrintReimbursementAction(
    private val isPreview: Boolean,
    private val model: ReimbursementViewModel,
) : () -> Unit {
    override fun invoke() = startPrint()

    private fun startPrint() {
        // The preview path reads everything from the stored attachment, which may be null.
        if (isPreview) {
            val attachment = model.reimbursement?.attachment
            // A missing attachment or an unknown quality value falls back to STANDARD quality; a
            // missing or unknown print mode falls back to FULL_A4.
            val quality = ImageQuality.findByQuality(attachment?.quality) ?: ImageQuality.STANDARD
            val layout = PrintLayout.findByMode(attachment?.print_mode) ?: PrintLayout.FULL_A4
            val fileUrl = model.reimbursement?.attachment?.url

            // The fragment is shown on the current top activity.
            PDFPreviewFragment.create(
                filePath = fileUrl,
                fileName = model.reimbursement?.title,
                pdfType = PdfType.MAIN_PDF,
                printLayout = layout,
                imageQuality = quality,
                reimbursement = model.reimbursement,
                formStyle2 = model.formStyle2
            ).showIn(ActivityUtils.getTopActivity())
        } else {
            // A new export starts from the saved print mode, falling back to HALF_A4, and uses
            // HIGH image quality only when the account's VIP status is active.
            val layout = PrintLayout.findByMode(AppSettings.getFapiaoPrintMode()) ?: PrintLayout.HALF_A4
            PDFConfigurationDialog.newInstance(
                pdfType = PdfType.MAIN_PDF,
                printLayout = layout,
                imageQuality = if (AccountStore.isVipActive) ImageQuality.HIGH else ImageQuality.STANDARD,
                reimbursement = model.reimbursement,
                formStyle2 = model.formStyle2
            ).setListener(PdfConfigApplier(model))
                .setConfirmAction(PdfExportAction(model))
                .showFromActivity(ActivityUtils.getTopActivity())
        }
    }
}
