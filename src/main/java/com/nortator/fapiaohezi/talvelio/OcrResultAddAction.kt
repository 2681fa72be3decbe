/*
 * No-argument action that shows the activity's loading indicator and then appends the OCR
 * response's fapiao as a camera import via the import log view model.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.network.response.OCRParseResponse
import app.fapiao.detail.ImportMethod
import app.dialog.ActivityLoadingHelper

/**
 * OCR导入发票
 */
internal class OcrResultAddAction(private val activity: TalveLioActivity,
                                  private val response: OCRParseResponse?): () -> Unit {
    override fun invoke() {
        saveOcrResult()
    }

    private fun saveOcrResult() {
        ActivityLoadingHelper.showLoading(activity)
        // With a null response, both the OCR result id and the result go in as null, alongside the
        // activity's fapiaoId.
        activity.importLogViewModel.appendFapiao(
            activity.detailViewModel.fapiaoId,
            response?.ocr_result_id,
            ImportMethod.ADD_CAMERA.typeId,
            response?.result,
            true
        )
    }
}
