/*
 * Holds one fixed composable lazy-list item that fills the available space with the empty-state
 * card for the inbox email tab.
 */
package app.inbox.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.fapiao.detail.EmptyStateType
import talvelio.EmptyCard

// ── Inbox Content ───────────────────────────────────────────────────────────────

internal object InboxContentComposables {

    @JvmField
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        // 邮箱 tab 的空状态卡片
        EmptyCard(
            EmptyStateType.INBOX_EMAIL,
            Modifier.fillMaxSize()
        )
    }

}
