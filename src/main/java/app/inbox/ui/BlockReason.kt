/*
 * Lists the reasons an inbox can be blocked, each pairing a numeric code with a display text, an
 * icon resource and an action-button label, and maps raw codes back to entries.
 */
package app.inbox.ui

import com.nortator.fapiaohezi.R

// ── 阻断原因 ─────────────────────
enum class BlockReason(val code: Int, val desc: String, val icon: Int, val handleBtn: String) {
    BLOCKED_FREE(0, "未冻结", 2131231019, ""),
    BLOCKED_101(101, "别名邮箱-功能已过期", R.drawable.ic_issue, "立即处理"),
    BLOCKED_102(102, "自动转发-功能未开通", R.drawable.ic_issue, "立即处理"),
    BLOCKED_103(103, "邮件自动转发-功能已过期", R.drawable.ic_issue, "立即处理"),
    BLOCKED_104(104, "附件数量超限，请检查", R.drawable.ic_inbox_set, "查看详情"),
    BLOCKED_105(105, "发票存储空间已满", 2131231235, "立即处理"),
    BLOCKED_201(201, "自动转发-转发源邮件超限", R.drawable.ic_issue, "立即处理");

    companion object BlockReasonLookup {
        /**
         * A null or unknown code yields null, so fromCode(999) returns null rather than a default
         * entry.
         */
        fun fromCode(code: Int?): BlockReason? = entries.firstOrNull { it.code == code }
    }
}
