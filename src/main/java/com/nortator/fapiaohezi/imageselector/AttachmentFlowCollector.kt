/*
 * Handles each attachment-upload result: it hides loading, toasts the message, replaces the image
 * at the activity's current position with the uploaded big-picture URL, and saves a nonzero file
 * id.
 */
package com.nortator.fapiaohezi.imageselector

import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector
import valbevik.isNotNullOrZero
import app.util2.AppSettings

class AttachmentFlowCollector(
    private val activity: ImagePreviewActivity
): FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) = handleAttachmentResult(value)

    private suspend fun handleAttachmentResult(result: Pair<Int,String>) {
        activity.hideLoading()
        fpToast(result.second)
        // 移除当前Uri，添加新的Url
        activity.imageUrls.removeAt(activity.position)
        // With no attachment response an empty string is inserted, so the list keeps its size.
        activity.imageUrls.add(activity.position, activity.detailViewModel.attachmentResponse?.attachment?.formatted_big_pic_url.orEmpty())
        activity.detailViewModel.attachmentResponse?.attachment?.file_id?.let {
            if (it.isNotNullOrZero()) {
                // Prepends the id to the stored comma-joined list, e.g. id 7 onto a stored "3"
                // gives "7,3".
                AppSettings.setCroppedFileId("${it},${AppSettings.getCroppedFileId()}")
            }
        }
    }
}
