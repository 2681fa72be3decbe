/*
 * Turns each (status, message) upload result into UI feedback: it hides loading and toasts the
 * message, and only for status 1 posts a type-1 attachment event carrying the current
 * reimbursement, then finishes the activity.
 */
package com.nortator.fapiaohezi.free_composing

import com.nortator.fapiaohezi.R
import kotlinx.coroutines.flow.FlowCollector
import reimbursement.ui.UploadReimbursementAttachmentBean
import splitties.resources.appStr
import app.dialog.fpToast

internal class ResultCollector(
    private val activity: FreeComposingActivity
) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(value: Pair<Int, String>) {
        // Loading is hidden before the status check, so failed results clear it too.
        activity.hideLoading()
        fpToast(value.second)
        // 上传失败时留在排版页
        if (value.first != 1) return
        activity.fileViewModel.uploadAttachmentEvent.post(UploadReimbursementAttachmentBean(
            type = 1,
            name = appStr(R.string.free_composing),
            reimbursementBean = activity.viewModel.reimbursement
        ))
        activity.finish()
    }
}
