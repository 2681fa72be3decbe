/*
 * Lists three mobile carriers with their short codes and Chinese names, and turns a code into a
 * display name.
 */
package app.login

enum class MobileCarrier(
    /**
     * 运营商英文简称
     */
    val abbreviation: String,
    /**
     * 运营商中文名称
     */
    val chineseName: String,
) {
    /**
     * 中国移动
     */
    CMCC("CMCC", "中国移动"),

    /**
     * 中国联通
     */
    CUCC("CUCC", "中国联通"),

    /**
     * 中国电信
     */
    CTCC("CTCC", "中国电信");

    companion object {
        /**
         * 根据运营商代码获取中文名称
         * @param abbreviation 运营商代码
         * @return 中文名称
         */
        fun nameFromAbbreviation(abbreviation: String?): String {
            // The match is exact and case-sensitive; a null or unmatched code yields "UNKNOWN".
            return entries.find { it.abbreviation == abbreviation }?.chineseName ?: "UNKNOWN"
        }
    }
}
