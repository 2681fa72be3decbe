/*
 * Lists the search page's four tabs in order; each index equals the entry's position, and count is
 * 4.
 */
package app.fapiao.search

enum class ReimbursementStatus(val index: Int, val title: String) {
    NOT_REIMBURSED(0, "未报销"),
    REIMBURSING(1, "报销中"),
    REIMBURSED(2, "已报销"),
    REIMBURSEMENT(3, "报销集");

    companion object {
        val tabSize: Int = entries.size

        /** 页签数（搜索页的翻页数） */
        val count: Int get() = tabSize
    }
}
