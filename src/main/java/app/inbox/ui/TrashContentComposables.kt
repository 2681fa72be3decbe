/*
 * Provides two fixed composable lazy-list items for the trash view: one fills the space with the
 * trash empty-state card, the other renders the trash footer.
 */
package app.inbox.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard

// ── Trash Content ───────────────────────────────────────────────────────────────

internal object TrashContentComposables {

    @JvmField
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        EmptyCard(
            EmptyStateType.INBOX_TRASH,
            Modifier.fillMaxSize(),
        )
    }

    /**
     * Kept as its own field so the footer can be placed in a list as a separate item.
     */
    @JvmField
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        TrashFooter()
    }

}
