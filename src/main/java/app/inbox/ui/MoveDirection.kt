package app.inbox.ui

// ── 跨 Tab 转移方向 ──────────────────────────────────────────
enum class MoveDirection(val mode: Int) {
    TRASH_TO_EMAIL(1),  // 还原到邮箱 tab
    EMAIL_TO_TRASH(2)   // 移到回收站
}
