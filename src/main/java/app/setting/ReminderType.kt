/*
 * Lists reminder settings, each with an integer code from 0 to 7 and the Chinese status texts for
 * when it is switched on or off.
 */
package app.setting

enum class ReminderType(val type: Int, val openDesc: String, val closeDesc: String) {
    /**
     * Unlike the other entries, its status texts name no feature and read only as enabled or
     * disabled.
     */
    TYPE_COLLECTION_REMIND(0, "已开启", "已关闭"),

    /**
     * 报销到账检查
     */
    TYPE_ACCOUNT_REMIND(1, "已开启报销到账检查提醒", "已关闭报销到账检查提醒"),

    /**
     * 提示补充附单
     */
    TYPE_RECEIPT_REMIND(2, "已开启补充附单提醒", "已关闭补充附单提醒"),

    /**
     * 夜间勿扰
     */
    TYPE_NO_DISTURB_NIGHT(3, "已开启夜间勿扰", "已关闭夜间勿扰"),

    /**
     * 智能关联附单
     */
    TYPE_AUTO_RELATED_RECEIPT(4, "已开启附单智能关联", "已关闭附单智能关联"),

    /**
     * 自动校验抬头
     */
    TYPE_AUTO_CHECK_TITLE(5, "已开启自动检测抬头", "已关闭自动检测抬头"),

    /**
     * 付款凭证自动关联
     */
    TYPE_AUTO_MATCH_PAYMENT(6, "已开启付款凭证自动关联", "已关闭付款凭证自动关联"),

    /**
     * 附单类型自动识别
     */
    TYPE_AUTO_PARSE_RECEIPT(7, "已开启附单类型自动识别", "已关闭附单类型自动识别");
}
