package com.nortator.fapiaohezi.reimbursement

import common.showLoading
import app.fapiao.detail.ImportMethod

class WechatImportFirstPageLambda(
    private val activity: ReimbursementActivity,
) : (String) -> Unit {
    override fun invoke(wechatResp: String) {
        activity.showLoading()
        activity.uploadViewModel()
            .importFromWechat(wechatResp, ImportMethod.WECHAT_CHAT_IMPORT)
    }
}
