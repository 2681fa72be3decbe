/*
 * Each kind of display email carries the string value stored in the display_email setting.
 */
package com.nortator.fapiaohezi.email.custom

/**
 * 收票箱展示的邮箱（用户设置 display_email）：手机号邮箱、自定义邮箱、别名邮箱
 */
enum class EmailType(val type: String) {
    SYSTEM("fapiao_email"),
    CUSTOM("custom_email"),
    ALIAS("alias_email"),
}
