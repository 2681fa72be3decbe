package app.inbox.ui

import androidx.compose.runtime.Composable

// ── Inbox Activity ──────────────────────────────────────────────────────────────

/**
 * InboxActivity 中保存的 Composable lambda 单例。
 */
internal object InboxActivityComposables {

    /**
     * 无界面内容的 lambda。
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
    }
}
