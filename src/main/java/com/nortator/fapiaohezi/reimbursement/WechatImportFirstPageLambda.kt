/*
 * Shows loading and passes the raw WeChat response to the main view model's importWechatFile,
 * tagged as a WeChat chat import; no parsing or receipt-count check happens first.
 */
package com.nortator.fapiaohezi.reimbursement

import app.dialog.showLoading
import app.fapiao.detail.ImportMethod

class WechatImportFirstPageLambda(
    private val activity: ReimbursementActivity,
) : (String) -> Unit {
    override fun invoke(wechatResp: String) {
        activity.showLoading()
        activity.mainViewModel
            .importWechatFile(wechatResp, ImportMethod.WECHAT_CHAT_IMPORT)
    }
}
