/*
 * Handles a split result by launching ImportWechatErrorCoroutine with it on the model's
 * viewModelScope; invoke returns without waiting.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.pdf.split.PdfSplitResult

class SplitResultHandler(private val model: TalveLioViewModel): (PdfSplitResult) -> Unit {
    override fun invoke(p1: PdfSplitResult) {
        model.viewModelScope.launch(block = ImportWechatErrorCoroutine(model, p1))
    }
}
