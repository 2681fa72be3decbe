/*
 * Names VIPViewModel and VIPActivity state for the VIP page. goldFlag and usesAltLink both read
 * getGoldFlag, and orderSource may return null.
 */
package com.nortator.fapiaohezi.vip

// 会员页读取 VIPViewModel / VIPActivity 状态时使用的名字

/** 会员有效 */
val VIPViewModel.goldFlag: Boolean
    get() = getGoldFlag()

/** 购买前二次确认弹窗的推广信息 */
fun VIPViewModel.orderSource(): SystemOrderPopupResponse? = getOrderPopup()

/** 会员投票：有效会员打开会员专用的投票页 */
fun VIPViewModel.usesAltLink(): Boolean = getGoldFlag()

fun VIPActivity.getViewModel(): VIPViewModel = viewModel
