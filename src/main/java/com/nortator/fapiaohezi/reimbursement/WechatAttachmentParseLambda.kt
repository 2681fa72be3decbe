/*
 * Turns a WeChat response string into a file list and gates the import behind
 * ReimbursementInterceptor, whose proceed action is WechatAttachmentImportLambda.
 */
package com.nortator.fapiaohezi.reimbursement

import reimbursement.ui.ReimbursementInterceptor
import wechat.parseWechatResp

class WechatAttachmentParseLambda(
    private val activity: ReimbursementActivity
) : (String) -> Unit {
    override fun invoke(wechatResp: String) {
        // 上传成功，拿到对应的resp，拼接成fileList
        val uploadList = parseWechatResp(wechatResp)

        ReimbursementInterceptor.create(activity)
            .withReceiptInterceptor(
                itemCount = activity.talveLioViewModel().receiptList.size + uploadList.size,
            )
            .setOnProceed(WechatAttachmentImportLambda(
                activity = activity,
                list = uploadList
            ))
            .build()
    }
}
