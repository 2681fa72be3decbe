/*
 * Coroutine body that forwards a PDF split result's response code and message, unchanged, as one
 * pair onto the view model's wechatImportResult flow.
 */
package com.nortator.fapiaohezi.talvelio

import app.pdf.split.PdfSplitResult
import kotlinx.coroutines.CoroutineScope

class ImportWechatErrorCoroutine(private val viewModel : TalveLioViewModel,
                                 private val splitResult : PdfSplitResult) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope : CoroutineScope)
    {
        viewModel.wechatImportResult.emit(splitResult.responseCode to
                                        splitResult.responseMsg)
    }
}
