/*
 * Fills a lazy list with the view model's other-record import logs, choosing a processing or
 * normal card for each log by whether its id is in the processing set.
 */
package app.inbox.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.unit.dp
import app.util2.ColumnSpacer
import com.nortator.fapiaohezi.email.inbox.InboxViewModel

class InboxListContent(
    private val viewModel: InboxViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val list = viewModel.otherImportLogList
        scope.itemsIndexed(list) { _, importLog ->
            // Logs that are still being imported get the processing card
            if (viewModel.otherProcessingIds.contains(importLog.id)) {
                OtherRecordImportLogProcessingCard(importLog, viewModel)
            } else {
                OtherRecordImportLogCard(importLog, viewModel)
            }

            // The spacer follows every card, the last one included.
            ColumnSpacer(10.dp)
        }
    }
}
