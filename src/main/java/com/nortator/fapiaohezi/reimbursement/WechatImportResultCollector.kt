/*
 * Handles the result of a WeChat upload-permission request for the reimbursement screen. It first
 * dismisses the loading dialog. On success it opens a WeChat mini program uploader whose path
 * carries the OSS signature and a file limit; on failure it shows the response message as a toast.
 * Invoice imports allow 50 files and use a first-page dialog action. Attachment imports also pass
 * the pick action and the room left under a 20-receipt cap, and use an attachment-parse dialog
 * action.
 */
package com.nortator.fapiaohezi.reimbursement

import android.util.Log
import app.dialog.fpToast
import app.dialog.hideLoading
import kotlinx.coroutines.flow.FlowCollector
import miniprogram.MiniProgramLauncher
import share.ShareType
import app.consume.WechatOssSignResponse
import app.fapiao.detail.AppConfig
import app.fapiao.detail.ImportTipType

class WechatImportResultCollector(
    private val activity: ReimbursementActivity
) : FlowCollector<WechatOssSignResponse> {

    override suspend fun emit(value: WechatOssSignResponse) {
        // 关闭loading
        activity.hideLoading()

        // Only responseCode 1 counts as success; any other value, and any other import type, opens
        // nothing.
        if (value.responseCode == 1) {
            // 上传权限成功, 打开微信上传页开始上传照片
            when (value.importType) {
                ImportTipType.IMPORT_FAPIAO -> {
                    val uploaderPath = AppConfig.buildUploaderUrl(
                        ossSignStr = value.ossSignStr,
                        attCount = 50,
                    )
                    Log.d("dev_wechat_pdf", "首页 导入发票miniProgramPath: $uploaderPath")
                    MiniProgramLauncher.openMiniProgram(
                        path = uploaderPath,
                        shareType = ShareType.FUNCTIONAL,
                        dialogAction = WechatImportFirstPageLambda(activity = activity)
                    )
                }
                ImportTipType.IMPORT_ATTACHMENT -> {
                    // 剩余附单数
                    val remainingCount = 20 - activity.talveLioViewModel().receiptList.size
                    // For example, 15 receipts already in the list leave 20 - 15 = 5 files for
                    // this upload.
                    val uploaderPath = AppConfig.buildUploaderUrl(
                        ossSignStr = value.ossSignStr,
                        pickAction = value.pickAction,
                        attCount = remainingCount,
                    )
                    Log.d("dev_wechat_pdf", "报销集页面 导入附单 miniProgramPath: $uploaderPath")
                    MiniProgramLauncher.openMiniProgram(
                        path = uploaderPath,
                        shareType = ShareType.FUNCTIONAL,
                        dialogAction = WechatAttachmentParseLambda(activity = activity)
                    )
                }
                else -> {}
            }
        }
        else fpToast(msg = value.responseMsg)
    }
}
