/*
 * Opens a PDF preview of the extra attachment of the log's reimbursement, taking its URL, quality
 * and print mode from that extra data. The title combines the reimbursement title with the count
 * of fapiao ids. The preview is shown in whichever activity is on top when the action is invoked.
 */
package com.nortator.fapiaohezi.zallerio

import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import valbevik.orZero
import pdfpreview.PDFPreviewFragment

class ExtraAttachmentPrintAction(
    private val attachmentLog: ReimAttachmentLogBean,
    private val formStyle: FormStyleBean?,
) : () -> Unit {

    override operator fun invoke() {
        val extra = attachmentLog.reimbursement?.extra_attachment

        // When either lookup returns null, the code uses STANDARD quality and the FULL_A4 layout.
        val quality = ImageQuality.findByQuality(extra?.quality) ?: ImageQuality.STANDARD
        val layoutE = PrintLayout.findByPrintMode(extra?.print_mode) ?: PrintLayout.FULL_A4

        val fragment = PDFPreviewFragment.create(
            url = extra?.url,
            pdfTitle = "${attachmentLog.reimbursement?.title}额外${extra?.fapiao_ids?.size.orZero()}项",
            type = PdfType.EXTRA_PDF,
            layoutE = layoutE,
            quality = quality,
            reimbursement = attachmentLog.reimbursement,
            formStyle = formStyle,
        )
        fragment.showIn(ActivityUtils.getTopActivity())
    }
}
