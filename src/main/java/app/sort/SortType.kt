/*
 * Lists the home invoice-list sort options. Each entry pairs a stored key with the API sort field
 * and direction, plus a label, a filter label and a toast text.
 */
package app.sort

/**
 * 首页发票列表排序：type / order 是发票列表接口的 sort / order 参数，key 存在本地设置里
 */
enum class SortType(val key: String, val type: String, val order: String, val desc: String, val filterDesc: String, val toast: String) {
    IMPORT_DESC("import_desc", "created_at", "desc", "导入倒序", "按导入倒序", "已按导入时间倒序排列"),
    IMPORT_ASC("import_asc", "created_at", "asc", "导入正序", "按导入正序", "已按导入时间正序排列"),
    KAIPIAO_DESC("kaipiao_desc", "spend_date", "desc", "开票倒序", "按开票倒序", "已按开票日期倒序排列"),
    KAIPIAO_ASC("kaipiao_asc", "spend_date", "asc", "开票正序", "按开票正序", "已按开票日期正序排列"),
    AMOUNT_DESC("amount_desc", "real_amount", "desc", "金额倒序", "按金额倒序", "已按金额倒序排列"),
    AMOUNT_ASC("amount_asc", "real_amount", "asc", "金额正序", "按金额正序", "已按金额正序排列");

    /**
     * True only for AMOUNT_DESC and AMOUNT_ASC, the two entries that sort on real_amount.
     */
    fun isAmountSort(): Boolean = type == "real_amount"

    companion object {
        /**
         * Entries come back in declaration order, starting with IMPORT_DESC.
         */
        fun all(): List<SortType> = values().toList()

        /**
         * Falls back to IMPORT_DESC for a null or unmatched key; for example, "foo" or null both
         * give IMPORT_DESC.
         */
        fun defaultSortType(key: String?): SortType = values().firstOrNull { it.key == key } ?: IMPORT_DESC
    }
}
