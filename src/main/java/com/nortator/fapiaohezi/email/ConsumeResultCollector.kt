/*
 * Turns each result from the view model's consumeResultFlow into one UI action. It hides the
 * progress dialog, then starts a batch import, opens the edit screen for a single item, sets the
 * duplicate-dialog flag, or shows the message. invoke stays suspended inside collect until the
 * flow completes or the calling coroutine is cancelled.
 */
package com.nortator.fapiaohezi.email

import common.hideProgressDialog
import common.showError

import kotlinx.coroutines.CoroutineScope

import util.orZero

/**
 * 收集 consumeResultFlow 中的 (code, message, response)：
 * 多条消费记录时批量导入；单条时打开编辑页；否则存在重复项时显示重复提示。
 * code 不为 1 时提示 message。
 */
class ConsumeResultCollector(val activity: EmailAttachmentActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.consumeResultFlow.collect { result ->
            activity.hideProgressDialog()
            // A code of 1 counts as success; every other code goes straight to showError.
            if (result.first == 1) {
                // The checks run in order, so duplicates are looked at only when consume_items
                // holds no entries or is null.
                if (result.third?.consume_items?.size.orZero() > 1) {
                    // 多条消费记录 → 批量新建
                    activity.showProgressDialog("正在分析附件，准备导入")
                    // The progress dialog is shown again right after being hidden, so it covers
                    // this call; the attachment id is null when no attachment is selected.
                    activity.viewModel.batchCreateConsumeItems(
                        result.third?.consume_items,
                        activity.viewModel.selectedAttachment?.id
                    )
                } else if (result.third?.consume_items?.size == 1) {
                    // 第一个参数表示该条记录是否带有文件地址
                    if (!result.third?.consume_items?.firstOrNull()?.file?.url.isNullOrEmpty()) {
                        activity.startEditActivity(true, result.third?.consume_items?.firstOrNull())
                    } else {
                        activity.startEditActivity(false, result.third?.consume_items?.firstOrNull())
                    }
                } else if (!result.third?.duplicated_consume_items.isNullOrEmpty()) {
                    // This sets state on the view model and does not open a dialog itself.
                    activity.viewModel.showDuplicatedDialog.value = true
                }
            } else {
                showError(result.second)
            }
        }
    }
}
