/*
 * Reimbursement statuses keyed by the string codes "0", "1", "2" and "4", each with a display
 * description.
 */
package reimbursement.ui

enum class ReimbursementStatus(val status: String, val desc: String) {
    IN_PROGRESS("0", "报销中"),
    REIMBURSED("1", "已报销"),
    CANCELED("2", "已取消"),
    ARCHIVED("4", "已归档")
    ;

    companion object {
        /**
         * CANCELED is excluded; the list is built once and the same instance is returned on every
         * call.
         */
        private val normalStatusList = listOf(IN_PROGRESS, REIMBURSED, ARCHIVED)

        fun getNormalStatuses() = normalStatusList

        /**
         * Returns null for a null or unknown code; fromValue below is an alias.
         */
        fun findByStatus(status: String?) = ReimbursementStatus.values().find { it.status == status }
    }
}

// reimb: for ReimbursementItem（按报销单的 status 字段取状态）
fun ReimbursementStatus.Companion.fromValue(status: String?) = findByStatus(status)
