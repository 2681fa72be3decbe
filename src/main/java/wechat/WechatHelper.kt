/*
 * Makes two pass-through calls to MiniProgramLauncher. chooseInvoice hands the launcher its
 * callback, which receives a String result.
 */
package wechat

import miniprogram.MiniProgramLauncher
import share.ShareType

/**
 * 微信能力入口：打开小程序、从微信卡包选择发票（经由 MiniProgramLauncher）
 */
object WechatHelper {

    fun launchMiniProgram(path: String, type: ShareType) {
        MiniProgramLauncher.launchMiniProgram(path, type)
    }

    fun chooseInvoice(type: ShareType, onLaunchInvoiceSuccess: (String) -> Unit) {
        MiniProgramLauncher.chooseInvoice(type, onLaunchInvoiceSuccess)
    }
}
