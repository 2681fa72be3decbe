/*
 * Collects three result streams from the activity's view models, each in its own coroutine
 * launched on the given scope, and every collector first hides the loading indicator. Import
 * results create or append an invoice, or ask before forcing a duplicate; delete results close the
 * activity on success; save results only toast their message.
 */
package com.nortator.fapiaohezi.talvelio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.merge
import talvelio.showFapiaoDuplicateDialog
import talvelio.EditMode2
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

/**
 * 协程：监听导入结果
 */
internal class ResultCollectScope(private val activity: TalveLioActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns once the three launches are made; collecting goes on inside scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 监听添加发票动作结果
        scope.launch {
            activity.importLogViewModel.resultFlow
                .collect { result ->
                    ActivityLoadingHelper.hideLoading(activity)
                    // Only responseCode 1 counts as success; any other code just toasts
                    // responseMsg. In CREATE mode the first returned item is shown with the
                    // current fapiaoBean's receipts and tags copied in, or null if none came back.
                    if (result.responseCode == 1) {
                        // 成功
                        if (activity.detailViewModel.pageMode == EditMode2.CREATE) {
                            // 新建发票
                            activity.detailViewModel.showTalveLio(
                                activity,
                                result.consumeResponse?.consume_items?.firstOrNull()?.copy(
                                    receipts = activity.detailViewModel.fapiaoBean?.receipts,
                                    tags = activity.detailViewModel.fapiaoBean?.tags
                                )
                            )
                        } else {
                            // 编辑已有发票
                            if (result.consumeResponse?.consume_items?.isNotEmpty() == true) {
                                // Editing with new items: the first one is appended to the edited
                                // invoice, after its duplicate_force is set to 1 for a forced
                                // import, else 0.
                                activity.importLogViewModel.appendFapiao(
                                    activity.detailViewModel.fapiaoId,
                                    typeId = result.typeId,
                                    fapiaoBean = result.consumeResponse?.consume_items?.firstOrNull()
                                        ?.also {bean ->
                                             bean.duplicate_force = if (result.forceImport) 1 else 0
                                        }
                                )
                            } else if (result.consumeResponse?.duplicated_consume_items?.isNotEmpty() == true) {
                                // Only duplicates came back: if the first duplicate's id is the
                                // edited invoice's own, say 42 and 42, it is appended without
                                // asking; id 7 would go to the dialog. With both lists empty
                                // nothing further happens.
                                if (activity.detailViewModel.fapiaoId == result.consumeResponse?.duplicated_consume_items?.firstOrNull()?.id) {
                                    activity.importLogViewModel.appendFapiao(
                                        activity.detailViewModel.fapiaoId,
                                        typeId = result.typeId,
                                        fapiaoBean = result.consumeResponse?.duplicated_consume_items?.firstOrNull()
                                    )
                                } else {
                                    // The forced append below is handed to
                                    // showFapiaoDuplicateDialog as its trailing lambda instead of
                                    // running here.
                                    showFapiaoDuplicateDialog(
                                        activity,
                                        result.consumeResponse?.duplicated_consume_items?.firstOrNull()?.id
                                    ) {
                                        activity.importLogViewModel.appendFapiao(
                                            activity.detailViewModel.fapiaoId,
                                            typeId = result.typeId,
                                            fapiaoBean = result.consumeResponse?.duplicated_consume_items?.firstOrNull(),
                                            force = true
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        ToastHelper.fpToast(result.responseMsg)
                    }
                }
        }
        // 监听删除发票动作的返回
        scope.launch {
            activity.detailViewModel.deleteFapiaoResult
                .collect {
                    ActivityLoadingHelper.hideLoading(activity)
                    ToastHelper.fpToast(it.second)
                    // it pairs a code with a message; the message is always toasted, and only code
                    // 1 finishes the activity.
                    if (it.first == 1) {
                        activity.finish()
                    }
                }
        }
        // 监听保存（修改 / 新建）发票的返回
        scope.launch {
            // Update and create results are handled alike, so merge feeds both into one collector.
            merge(activity.detailViewModel.updateFapiaoResult, activity.detailViewModel.createFapiaoResult)
                .collect {
                    ActivityLoadingHelper.hideLoading(activity)
                    ToastHelper.fpToast(it.second)
                }
        }
    }
}
