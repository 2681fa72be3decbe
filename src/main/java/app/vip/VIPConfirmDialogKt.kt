package app.vip

import com.nortator.fapiaohezi.vip.SystemOrderPopupResponse

/**
 * 服务端配置了推广活动（带小程序路径的 banner）时，购买/开票前先弹出二次确认弹窗
 */
fun getNeedVIPConfirmDialog(orderResponse: SystemOrderPopupResponse?): Boolean {
    // True only when the response, its banner and mp_path are all present and mp_path is
    // non-empty.
    return !orderResponse?.banner?.mp_path.isNullOrEmpty()
}
