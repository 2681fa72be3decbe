/*
 * Defines the three inbox tabs, each with its position, list and detail titles, and a type string;
 * the companion looks tabs up by index.
 */
package app.inbox.ui

enum class InboxTab(
    val index: Int,
    val title: String,
    val detailTitle: String,
    val typeDesc: String, // 类型描述
) {
    INBOX(0, "收票箱", "收票详情", "email"),
    OTHERS(1, "其他导入记录", "其他导入记录详情", "import_log"),
    TRASH( 2, "垃圾箱", "垃圾邮件详情", "spam");

    companion object {
        fun listAll() = values().toList()
        fun all() = listAll()
        /**
         * Returns null for a null index or for one outside 0..2.
         */
        fun fromIndex(index: Int?) = values().firstOrNull { index != null && it.index == index }
        fun fromValue(index: Int?) = fromIndex(index)
    }
}
