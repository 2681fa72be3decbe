package talvelio

const val DEFAULT_COMPANY_NAME = "无购方信息"
const val DEFAULT_SELLER_NAME = "无销方信息"

/**
 * 是 Null、空字符串或默认值 则返回 default 参数
 * @param defaultValue 处理 null 或空字符串时的默认值
 */
fun ifNullOrEmptyOrDefault(string: String?, defaultValue: () -> String): String {
    return if (string.isNullOrEmpty() || string == DEFAULT_COMPANY_NAME || string == DEFAULT_SELLER_NAME) {
        defaultValue()
    } else {
        string
    }
}

/**
 * 发票是 "无购方信息"| "无销方信息"| Null| 空字符 则返回 true
 */
fun String?.isFapiaoNullOrEmptyOrDefault(): Boolean {
    return this.isNullOrEmpty() || this == DEFAULT_COMPANY_NAME || this == DEFAULT_SELLER_NAME
}
