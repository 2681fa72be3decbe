/*
 * Hides the progress dialog and shows the message for each result on batchSendResultFlow, whatever
 * its code; the response part is never read.
 */
package com.nortator.fapiaohezi.email

import common.hideProgressDialog
import common.showError

import kotlinx.coroutines.CoroutineScope

/**
 * 收集 batchSendResultFlow 中的 (code, message, response)：关闭加载框并提示 message。
 */
class ErrorCollector(val activity: EmailAttachmentActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.batchSendResultFlow.collect { result ->
            activity.hideProgressDialog()
            showError(result.second)
        }
    }
}
