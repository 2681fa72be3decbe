/*
 * Calls repository.splitPdf with the file list and turns the Failure, Error or Success outcome
 * into a PdfSplitResult. Failures and errors go to onError, and successes go to onSuccess; when
 * that callback is null, the result is emitted on model.splitPdfResult instead. Its invoke
 * suspends, so it runs as a coroutine block.
 */
package com.nortator.fapiaohezi.talvelio

import app.network.ApiResult
import com.nortator.fapiaohezi.network.request.SplitPdfRequestBody
import kotlinx.coroutines.CoroutineScope
import app.pdf.split.PdfSplitResult

class SplitPdfCoroutine(
    private val files: List<String>,
    private val model: TalveLioViewModel,
    private val onError: ((PdfSplitResult) -> Unit)?,
    private val onSuccess: ((PdfSplitResult) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val apiResult = model.repository.splitPdf(SplitPdfRequestBody(files))
        when (apiResult) {
            is ApiResult.Failure -> {
                // Failure yields code -9999 with its message, unlike Error, which passes its own
                // code through.
                val finalResult = PdfSplitResult(
                    -9999,
                    apiResult.msg
                )
                if (onError != null) {
                    onError.invoke(finalResult)
                } else {
                    model.splitPdfResult.emit(finalResult)
                }
            }
            is ApiResult.Error -> {
                val finalResult = PdfSplitResult(
                    apiResult.code,
                    apiResult.msg
                )
                if (onError != null) {
                    onError.invoke(finalResult)
                } else {
                    model.splitPdfResult.emit(finalResult)
                }
            }
            is ApiResult.Success -> {
                // Success reports code 1, an empty message and the returned data; only this branch
                // uses onSuccess.
                val finalResult = PdfSplitResult(
                    1,
                    "",
                    apiResult.data
                )
                if (onSuccess != null) {
                    onSuccess.invoke(finalResult)
                } else {
                    model.splitPdfResult.emit(finalResult)
                }
            }
        }
    }
}
