/*
 * Lists invoice categories, each pairing an option key with a Chinese display label, and finds a
 * category by its key.
 */
package app.topmenu

enum class InvoiceType(val option: String, val desc: String) {
    SPECIAL_VAT("SPECIAL_VAT", "增值税专票"),
    ALL_E_VAT("ALL_E_VAT", "数电发票"),
    SCAN_INVOICE("SCAN_INVOICE", "扫描票"),
    IMPROPER("IMPROPER", "合规提醒"),
    NO_INVOICE("NO_INVOICE", "无发票"),
    NO_RECEIPT("NO_RECEIPT", "无附单"),
    MISS_DATA("MISS_DATA", "数据不全");

    companion object {
        fun getAll(): List<InvoiceType> = InvoiceType.values().toList()

        /**
         * Matching is exact and case-sensitive, so an unknown or differently cased key returns
         * null.
         */
        fun fromOption(option: String): InvoiceType? = values().find { it.option == option }
    }
}
