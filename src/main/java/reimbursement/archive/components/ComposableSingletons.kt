/*
 * Holds a composable lambda that draws the archived-reimbursement empty card, pushed 148 dp down,
 * as a lazy list item.
 */
package reimbursement.archive.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard

/**
 * As an object, the lambda is created once, and every read returns that same instance.
 */
object ComposableSingletons {
    // Empty-state list item for archived reimbursements
    val emptyItem: @Composable LazyItemScope.() -> Unit = {
        EmptyCard(
            emptyScene = EmptyStateType.ARCHIVE_REIMBURSEMENT,
            modifier = Modifier.padding(top = 148.dp),
        )
    }
}
