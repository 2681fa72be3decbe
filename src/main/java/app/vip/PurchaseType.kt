package app.vip

/**
 * 会员页的两种购买操作，二次确认弹窗里“直接继续”卡片的文字
 */
enum class PurchaseType(val title: String, val content: String) {
    // 购买会员
    BUY("继续购买会员", "不参与活动，直接前往购买"),

    // 开具发票
    KAIFAPIAO("继续开具发票", "不参与活动，直接前往开票"),
}
