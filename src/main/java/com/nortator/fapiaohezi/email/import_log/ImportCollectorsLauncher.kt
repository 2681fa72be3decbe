/*
 * Reacts to the import view model's four flows by hiding the loading indicator, then toasting,
 * reloading the import log or opening the imported invoice. Each flow is collected in its own
 * coroutine in the caller's scope, so the collectors run side by side and stop when that scope is
 * cancelled. The view model, shared view model and log id come from the activity through with, and
 * each launch returns at once, so invoke does not wait for any collection.
 */
package com.nortator.fapiaohezi.email.import_log

import talvelio.FapiaoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import valbevik.NumberUtils
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper

// Starts one collector per view model result flow in the given scope.
class ImportCollectorsLauncher(private val activity: ImportLogAttachmentActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            scope.launch {
                viewModel.resultFlow.collect { result ->
                    ActivityLoadingHelper.hideLoading(this@with)

                    // A responseCode of 1 means success; any other code only shows the response
                    // message as a toast.
                    if (result.responseCode == 1) {

                        // orZero counts a missing item list as zero, so only two or more items go
                        // to batch creation, linked to the attachment and to the import log's
                        // email, type and log ids.
                        if (NumberUtils.orZero(result.consumeResponse?.consume_items?.size) > 1) {
                            showLoadingMessage("正在分析附件，准备导入")

                            viewModel.batchCreateConsumeItems(
                                result.consumeResponse?.consume_items,
                                viewModel.attachment?.id,
                                viewModel.importLogResponse?.import_log?.email_id,
                                viewModel.importLogResponse?.import_log?.type_id,
                                viewModel.importLogResponse?.import_log?.id
                            )

                        } else {
                            // Exactly one item opens that invoice, flagged by whether its file URL
                            // is non-empty. With no items and no duplicates, nothing happens
                            // beyond hiding the loading indicator.
                            if (result.consumeResponse?.consume_items?.size == 1) { // 导入成功
                                val fapiaoBean = result.consumeResponse?.consume_items?.firstOrNull()

                                openFapiao(
                                    fapiaoBean?.file?.url.isNullOrEmpty().not(),
                                    fapiaoBean
                                )
                            } else if (result.consumeResponse?.duplicated_consume_items.isNullOrEmpty()
                                    .not()
                            ) { // 发票重复
                                // When the result is marked forceImport, the first duplicate opens
                                // directly. Otherwise the duplicate dialog shows that item's id,
                                // and a handler holding this result deals with the user's choice.
                                if (result.forceImport) {
                                    openFapiao(
                                        true,
                                        result.consumeResponse?.duplicated_consume_items?.firstOrNull(),
                                        forceImport = true
                                    )
                                } else {
                                    FapiaoUtils.showFapiaoDuplicateDialog(
                                        this@with,
                                        result.consumeResponse?.duplicated_consume_items?.firstOrNull()?.id,
                                        DuplicateConsumeRetryHandler(this@with, result)
                                    )
                                }

                            }
                        }
                    } else {
                        ToastHelper.fpToast(result.responseMsg)
                    }
                }
            }

            scope.launch {
                // Every value's message is toasted. Only a first value of 1 reloads the import log
                // and publishes the log id to the shared view model.
                viewModel.talveLioFlow.collect {
                    ActivityLoadingHelper.hideLoading(this@with)
                    ToastHelper.fpToast(it.second)
                    if (it.first == 1) {
                        viewModel.getImportLog(NumberUtils.orZero(logId))
                        sharedViewModel.logIdEvent.value = logId
                    }
                }
            }

            scope.launch {
                // Hides loading and toasts the message whatever the status, with no reload.
                viewModel.consumeFlow.collect {
                    ActivityLoadingHelper.hideLoading(this@with)
                    ToastHelper.fpToast(it.second)
                }
            }

            scope.launch {
                // Success shows a fixed message and reloads the import log; any other status
                // toasts the returned message.
                viewModel.importXmlFlow.collect {
                    ActivityLoadingHelper.hideLoading(this@with)

                    if (it.first == 1) {
                        ToastHelper.fpToast("导入 XML 成功")
                        viewModel.getImportLog(NumberUtils.orZero(logId))
                    } else {
                        ToastHelper.fpToast(it.second)
                    }
                }
            }
        }
    }
}
