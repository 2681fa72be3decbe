/*
 * Lists the fields an invoice can be named by, each pairing a display title with a sample value,
 * and maps a title string back to its entry.
 */
package app.setting

enum class InvoiceField(
    val title: String,
    val desc: String
) {
    NUMBER("序号", "1"),
    CATEGORY("归类", "交通费"),
    PRICE("价格", "30元"),
    XIAOFANG_TAITOU("销方抬头", "滴滴出行公司"),
    GOUFANG_TAITOU("购方抬头", "示范商贸集团"),
    FAPIAO_TYPE("发票类型", "增值税普通发票（电子）"),
    FAPIAO_NUMBER("发票号码", "33056436"),
    FAPIAO_DATE("开票日期", "2023-03"),
    SUFFIX("尾缀(发票/附单/XML)", "发票");

    @JvmName("titleValue")
    fun getTitle(): String = title

    @JvmName("descValue")
    fun getDesc(): String = desc

    companion object {
        fun findByTitle(title: String): InvoiceField? {
            // Scans every entry for an exact title match, so an unknown title yields null.
            return values().find { it.title == title }
        }

        fun fromTitle(title: String): InvoiceField? = findByTitle(title)
    }
}
