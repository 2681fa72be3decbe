/*
 * Handles each PDF split result: code 1 calls resetFapiaoAttachmentCount with the view model's
 * fapiao id and the flattened split PDFs, and any other code toasts the response message.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.ToastHelper
import kotlinx.coroutines.flow.FlowCollector
import valbevik.orZero
import app.pdf.split.PdfSplitResult
import com.nortator.fapiaohezi.talvelio.resetFapiaoAttachmentCount
import com.nortator.fapiaohezi.talvelio.response

class SplitPdfResultCollector(private val activity: ReimbursementActivity) : FlowCollector<PdfSplitResult> {

    override suspend fun emit(result: PdfSplitResult) {
        if (result.responseCode == 1) {
            // A null response or null split_pdfs gives an empty list, so the reset still runs with
            // no items.
            val flattenList = result.response?.split_pdfs?.flatten() ?: emptyList()
            val id = activity.talveLioViewModel.fapiaoId.orZero()
            activity.talveLioViewModel.resetFapiaoAttachmentCount(id, flattenList)
        } else {
            ToastHelper.fpToast(result.responseMsg)
        }
    }
}
