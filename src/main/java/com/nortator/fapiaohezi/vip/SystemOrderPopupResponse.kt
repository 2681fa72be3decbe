/*
 * Popup response with an optional banner; every field defaults to null, so any of them may be
 * missing.
 */
package com.nortator.fapiaohezi.vip

// 会员确认弹窗里的订单推广位
data class SystemOrderPopupResponse(
    val banner: OrderBannerBean? = null
)

data class OrderBannerBean(
    val title: String? = null,
    val content: String? = null,
    val icon: String? = null,
    val mp_path: String? = null
)
