/*
 * When invoked, shows a loading indicator and has the view model append the first duplicated
 * consume item, marked as a duplicate.
 */
package com.nortator.fapiaohezi.email.import_log

import app.consume.ConsumeExtractResponse
import app.dialog.ActivityLoadingHelper

/**
 * 以首条重复消费记录重新导入
 */
internal class DuplicateConsumeRetryHandler(private val activity: ImportLogAttachmentActivity, private val extract: ConsumeExtractResponse) : () -> Unit {
    override fun invoke() {
        ActivityLoadingHelper.showLoading(activity)
        activity.viewModel.apply {
            // The id and the item both come from the first entry of duplicated_consume_items, so a
            // missing or empty list passes null for both.
            appendFapiao(
                extract.consumeResponse?.duplicated_consume_items?.firstOrNull()?.id,
                typeId = activity.viewModel.importLogResponse?.import_log?.type_id,
                fapiao = extract.consumeResponse?.duplicated_consume_items?.firstOrNull(),
                isDuplicate = true
            )
        }
    }
}
