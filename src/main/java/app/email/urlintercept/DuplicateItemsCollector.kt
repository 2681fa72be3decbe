/*
 * Hides loading, then branches on the response code and the number of returned consume items:
 * several are batch-created, a single one opens the fapiao screen, and duplicates raise a dialog
 * whose callback forces the import. A failing code only shows the message as a toast.
 */
package app.email.urlintercept

import app.consume.ConsumeExtractResponse
import app.dialog.ToastHelper
import talvelio.FapiaoUtils
import kotlinx.coroutines.flow.FlowCollector
import valbevik.orZero

class DuplicateItemsCollector(val fragment: UrlInterceptorFragment) :
    FlowCollector<ConsumeExtractResponse> {
    override suspend fun emit(value: ConsumeExtractResponse) {
        fragment.hideLoading()
        if (value.responseCode == 1) {
            // orZero turns a null size into 0, so a missing response or item list falls through to
            // the later branches.
            if (value.consumeResponse?.consume_items?.size.orZero() > 1) {
                fragment.showLoadingText("正在分析附件，准备导入")
                fragment.importLogViewModel.batchCreateConsumeItems(
                    value.consumeResponse?.consume_items,
                    null,
                    fragment.emailId,
                    fragment.importWay?.typeId,
                    fragment.importId
                )
            } else if (value.consumeResponse?.consume_items?.size.orZero() == 1) {
                val oldConsume = value.consumeResponse?.consume_items?.firstOrNull()
                // An item whose file url is null or empty counts as new.
                val isNew = oldConsume?.file?.url.isNullOrEmpty()
                fragment.openFapiao(!isNew, oldConsume)
            } else if (!value.consumeResponse?.duplicated_consume_items.isNullOrEmpty()) {
                // Without an attached activity, emit returns and no dialog is shown.
                val activity = fragment.activity ?: return
                FapiaoUtils.showFapiaoDuplicateDialog(
                    activity,
                    value.consumeResponse?.duplicated_consume_items?.firstOrNull()?.id
                ) {
                    fragment.showLoading()
                    // isForce true imports the first duplicated item anyway.
                    fragment.importLogViewModel.importConsumeItem(
                        value.consumeResponse?.duplicated_consume_items?.firstOrNull()?.id,
                        typeId = fragment.importWay?.typeId,
                        fapiao = value.consumeResponse?.duplicated_consume_items?.firstOrNull(),
                        isForce = true
                    )
                }
            }

        } else {
            ToastHelper.fpToast(value.responseMsg)
        }
    }
}
