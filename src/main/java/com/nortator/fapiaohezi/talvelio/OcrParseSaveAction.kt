/*
 * No-argument action that saves an OCR parse response as a camera import by showing the activity's
 * loading indicator, then appending the fapiao through the import log view model.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.network.response.OCRParseResponse
import app.fapiao.detail.ImportMethod
import app.dialog.ActivityLoadingHelper

internal class OcrParseSaveAction(private val activity: TalveLioActivity,
                                 private val response: OCRParseResponse?): () -> Unit {

    override fun invoke() {
        saveOcrParseResult()
    }

    private fun saveOcrParseResult() {
        ActivityLoadingHelper.showLoading(activity)
        // A null response passes null for both the OCR result id and the result; the last argument
        // is always true.
        activity.importLogViewModel.appendFapiao(
            activity.detailViewModel.fapiaoId,
            response?.ocr_result_id,
            ImportMethod.ADD_CAMERA.typeId,
            response?.result,
            true
        )
    }

}
