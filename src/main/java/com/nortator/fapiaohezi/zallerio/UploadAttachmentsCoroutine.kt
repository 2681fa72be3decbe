/*
 * Builds a PDF for one reimbursement when invoked as a suspend function. It first settles the form
 * style and derives the output path from the PDF type and the reimbursement id. It then calls
 * PdfGenerator.generatePdf with a PdfGeneratedCallback that carries the view model, configuration,
 * chosen style and card ids.
 */
package com.nortator.fapiaohezi.zallerio

import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import reimbursement.ui.FormStyle
import kotlinx.coroutines.CoroutineScope
import valbevik.NumberUtils
import app.util2.PdfConfiguration
import app.util2.PdfGenerator
import app.util2.generatePdf
import app.fapiao.detail.PdfType

class UploadAttachmentsCoroutine(
    val configuration: PdfConfiguration,
    val selfReimbursement: ReimbursementBean?,
    val fapiaoCards: List<Long>,
    val viewModel: PDFCollectionViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A custom style without a cover image falls back to the default A4 layout
        val formStyleBean = if (configuration.formStyleBean.formStyle == FormStyle.CUSTOM && configuration.formStyleBean.coverBean?.url.isNullOrEmpty()) {
            FormStyleBean(FormStyle.DEFAULT1_A4_VERTICAL)
        } else {
            configuration.formStyleBean
        }
        // The file name is NumberUtils.toSafeString of the reimbursement id plus .pdf for the main
        // PDF or _extra.pdf for the extra one, so if that string is 42 the files are 42.pdf and
        // 42_extra.pdf in one folder.
        val pdfUrl = when (configuration.pdfType) {
            PdfType.MAIN_PDF -> {
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments/" + "/" + "${NumberUtils.toSafeString(selfReimbursement?.id)}.pdf"
            }

            PdfType.EXTRA_PDF -> {
                PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments/" + "/" + "${NumberUtils.toSafeString(selfReimbursement?.id)}" + "_extra.pdf"
            }
        }

        // With no reimbursement, nothing is generated and no callback is created.
        selfReimbursement?.let {
            PdfGenerator.generatePdf(
                it,
                fapiaoCards,
                pdfUrl,
                configuration,
                callback = PdfGeneratedCallback(viewModel, configuration, formStyleBean, fapiaoCards, it)
            )
        }
    }
}
