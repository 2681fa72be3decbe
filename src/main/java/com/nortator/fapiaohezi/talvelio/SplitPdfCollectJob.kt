/*
 * Collects split-PDF results from the activity's detail ViewModel, resetting the current fapiao's
 * attachment count on success and showing a toast otherwise.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope
import valbevik.orZero

/**
 * 监听添加附件结果
 */
class SplitPdfCollectJob(
    val activity: TalveLioActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.detailViewModel.splitPdfResult.collect { result ->
            when(result.responseCode) {
                // Code 1 is success; nested split_pdfs lists are flattened into one list, which is
                // empty when the response or its split_pdfs is null.
                1 -> {
                    activity.detailViewModel.resetFapiaoAttachmentCount(
                        activity.detailViewModel.fapiaoId.orZero(),
                        result.response?.split_pdfs?.flatten().orEmpty()
                    )
                }
                else -> fpToast(result.responseMsg)
            }
        }
    }
}
