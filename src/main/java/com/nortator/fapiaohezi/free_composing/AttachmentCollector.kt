/*
 * Handles each attachment-request result: it hides loading and toasts the message. Only when the
 * Int is 1 does it pass the attachment to the page callback as JSON and hand it to the view model.
 */
package com.nortator.fapiaohezi.free_composing

import android.util.Log
import com.google.gson.Gson
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentResponse
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.fpToast

internal class AttachmentCollector(
    private val activity: FreeComposingActivity
) : FlowCollector<Triple<Int, String, FapiaoAttachmentResponse?>> {
    override suspend fun emit(value: Triple<Int, String, FapiaoAttachmentResponse?>) {
        activity.hideLoading()
        fpToast(value.second)
        if (value.first == 1) {
            value.third?.attachment?.let { file ->
                file.runCatching {
                    Gson().toJson(this)
                }.onSuccess { json ->
                    Log.d("sam_crop_file", "crop file callback: $json")
                    activity.jsCallback?.onResult(hashMapOf("file" to json))
                }
            }
            // This runs for status 1 even when the response or its attachment is null, passing
            // null through.
            activity.viewModel.applyAttachmentPicUrl(FreeComposingActivity.reimbursement, value.third?.attachment)
        }
    }
}
