/*
 * Each constant names a list screen and carries the fixed Chinese text shown when that list has no
 * entries.
 */
package app.fapiao.detail

/** 列表为空时的场景与提示文字 */
enum class EmptyStateType(val title: String) {
    FAPIAO("暂无发票"),
    REIMBURSEMENT("暂无报销单"),
    ARCHIVE_REIMBURSEMENT("暂无归档的报销单"),
    INBOX_EMAIL("暂无邮件"),
    INBOX_OTHER_RECORD("暂无导入记录"),
    INBOX_TRASH("垃圾箱暂无邮件"),
    PDF_COLLECTION("暂无PDF合集记录"),
}
