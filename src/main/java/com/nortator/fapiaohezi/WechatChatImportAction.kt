/*
 * A callback that shows the loading dialog and hands the raw WeChat response string to the main
 * view model's import, tagged as a WeChat chat import.
 */
package com.nortator.fapiaohezi

import app.fapiao.detail.ImportMethod
import app.dialog.showLoading

class WechatChatImportAction(private val activity: MainActivity, private val wechatResp: String) : () -> Unit{

    override fun invoke() {
        startWechatChatImport()
    }

    /**
     * 显示加载框并导入微信聊天记录中的文件
     */
    fun startWechatChatImport() {
        activity.showLoading()
        activity.mainViewModel.importWechatFile(wechatResp, ImportMethod.WECHAT_CHAT_IMPORT)
    }
}
