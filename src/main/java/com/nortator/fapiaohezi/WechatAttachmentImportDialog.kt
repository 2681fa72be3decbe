/*
 * Parses a WeChat response string into file entries, then runs a receipt interceptor over the
 * total attachment count before adding them.
 */
package com.nortator.fapiaohezi

import reimbursement.ui.ReimbursementInterceptor
import wechat.parseWechatResp

class WechatAttachmentImportDialog(private val activity: MainActivity): (String) -> Unit {
    override fun invoke(wechatResp: String) {
        showAttachmentImportDialog(wechatResp)
    }

    /**
     * 根据微信回传数据检查附单数量，通过后添加附件
     */
    fun showAttachmentImportDialog(wechatResp: String) {
        val fileBeans = parseWechatResp(wechatResp)
        // The count checked is existing attachments plus new files, so 3 attached and 2 parsed
        // gives fileCount 5. WechatAttachmentImportAction is set as the proceed callback.
        ReimbursementInterceptor.builder(activity).withReceiptInterceptor(fileCount = activity.talveLioViewModel.attachmentList.size + fileBeans.size)
            .setOnProceed(WechatAttachmentImportAction(activity, fileBeans))
            .build()
    }
}
