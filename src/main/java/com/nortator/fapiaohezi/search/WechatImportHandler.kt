/*
 * Shows the loading indicator, then passes the WeChat response string to importWechatFile, tagged
 * as a WeChat chat import.
 */
package com.nortator.fapiaohezi.search

import app.dialog.showLoading
import app.fapiao.detail.ImportMethod

class WechatImportHandler(private val activity: SearchActivity) : (String) -> Unit {
    override fun invoke(wechatResp: String) {
        activity.showLoading()

        activity.mainViewModel.importWechatFile(
            wechatResp,
            ImportMethod.WECHAT_CHAT_IMPORT,
        )
    }
}
