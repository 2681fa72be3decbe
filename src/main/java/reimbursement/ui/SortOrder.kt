/*
 * Sort options that pair a field name (orderBy) with a direction flag, sort. Per the titles, 1 is
 * descending and 0 is ascending.
 */
package reimbursement.ui

enum class SortOrder(val orderBy: String, val orderDesc: String, val sort: Int, val title: String, val desc: String) {
    KAIPIAO_DESC("spend_date", "开票日期", 1, "按开票倒序", "开票倒序↓"),
    KAIPIAO_ASC("spend_date", "开票日期", 0, "按开票正序", "开票正序↑"),
    IMPORT_DESC("created_at", "导入日期", 1, "按导入倒序", "导入倒序↓"),
    IMPORT_ASC("created_at", "导入日期", 0, "按导入正序", "导入正序↑"),
    AMOUNT_DESC("real_amount", "导入日期", 1, "按金额倒序", "金额倒序↓"),
    AMOUNT_ASC("real_amount", "导入日期", 0, "按金额正序", "金额正序↑"),
    FREE_SORT("order", "手动排序", 0, "手动排序", "手动排序")
    ;

    companion object {
        /**
         * Built once from values(), so getAll returns the same list in declaration order on every
         * call.
         */
        private val orderList = SortOrder.values().toList()
        fun getAll() = orderList

        /**
         * Both fields must match, and a null sort always gives null. For example, ("spend_date",
         * null) gives null, ("spend_date", 1) gives KAIPIAO_DESC, and ("order", 0) gives
         * FREE_SORT.
         */
        fun findByOrder(orderBy: String?, sort: Int?): SortOrder? {
            SortOrder.values().forEach {
                if (it.orderBy == orderBy && sort != null && it.sort == sort) {
                    return it
                }
            }
            return null
        }
    }
}
