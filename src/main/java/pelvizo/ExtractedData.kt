package pelvizo

/**
 * 提取出的支付数据
 */
data class ExtractedData(
    val amount: Double? = null,
    val paymentTime: String? = null,
    val merchantName: String? = null
)
