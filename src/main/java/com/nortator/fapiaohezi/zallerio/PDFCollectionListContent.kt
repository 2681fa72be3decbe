/*
 * Renders the attachment logs of a PDF collection screen as a lazy column, reading them from the
 * activity's view model each time the content is composed. An empty list shows a single
 * empty-state card. Otherwise, the activity draws each log as a row, and a trailing spacer follows
 * the rows.
 */
package com.nortator.fapiaohezi.zallerio

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.zallerio.PDFCollectionComposables

class PDFCollectionListContent(
    private val activity: PDFCollectionActivity,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (activity.viewModel.attachmentLogs.isEmpty()) {
                item(content = PDFCollectionComposables.emptyCardLambda)
            } else {
                val list = activity.viewModel.attachmentLogs
                items(list) { bean: ReimAttachmentLogBean ->
                    activity.AttachmentLogItem(bean)
                }
                // The spacer is added only after real rows, so an empty list shows just the empty
                // card.
                item(content = PDFCollectionComposables.spacerLambda)
            }
        }
    }
}
