/*
 * Handles PDF split results: code 1 uploads the flattened split PDFs as receipts for the dialog's
 * fapiao, and any other code hides loading and toasts the message.
 */
package app.attachment

import app.dialog.dismissLoading
import app.dialog.fpToast
import valbevik.orZero
import kotlinx.coroutines.flow.FlowCollector
import app.pdf.split.PdfSplitResult

/**
 * 拆分 PDF
 *
 */
internal class SplitPdfCollector(private val dialog: SituationExplanationDialog) :
    FlowCollector<PdfSplitResult> {
    override suspend fun emit(value: PdfSplitResult) {
        when (value.responseCode) {
            1 -> {
                val data = value.response
                // A null response or null split_pdfs gives an empty list, and the upload still
                // runs.
                val commonReceipts = data?.split_pdfs?.flatten().orEmpty()
                dialog.viewModel.uploadReceiptBeanList(dialog.fapiao?.id.orZero(), commonReceipts)
            }

            else -> {
                dialog.dismissLoading()
                fpToast(value.responseMsg)
            }
        }
    }
}
