/*
 * Handles each signed upload response from the WeChat import flow. It closes the loading dialog
 * first. A response code of 1 opens a mini program for either invoice PDF import or attachment
 * import, and any other code shows the response message as a toast.
 */
package com.nortator.fapiaohezi

import android.util.Log
import app.fapiao.detail.AppConfig
import app.fapiao.detail.ImportTipType
import kotlinx.coroutines.flow.FlowCollector
import miniprogram.MiniProgramLauncher
import app.consume.WechatOssSignResponse
import app.dialog.dismissLoading
import app.dialog.fpToast
import share.ShareType

class WechatResultCollector(private val activity: MainActivity): FlowCollector<WechatOssSignResponse> {
    override suspend fun emit(value: WechatOssSignResponse) {
        activity.dismissLoading()
        if (value.responseCode == 1) {
            when (value.importType) {
                ImportTipType.IMPORT_FAPIAO -> {
                    // Invoice import uses a fixed cap of 50 URLs, whatever is already imported.
                    val miniProgramPath = AppConfig.buildPdfUrl(value.ossSignStr, urlMaxNum = 50)
                    Log.d("alex_wechat_pdf", "首页 导入发票miniProgramPath: " + miniProgramPath)
                    MiniProgramLauncher.openMiniProgram(miniProgramPath = miniProgramPath, shareType = ShareType.FUNCTIONAL, dialogAction = WechatPdfImportDialog(activity))
                }

                ImportTipType.IMPORT_ATTACHMENT -> {
                    // Caps the uploader at the room left under 20 attachments; for example, with 7
                    // already attached, urlMaxNum is 13.
                    val urlMaxNum = 20 - activity.talveLioViewModel.attachmentList.size

                    val miniProgramPath = AppConfig.buildUploaderUrl(value.ossSignStr, value.pickAction, urlMaxNum)
                    Log.d("alex_wechat_record", "首页 导入附单 miniProgramPath: " + miniProgramPath)
                    MiniProgramLauncher.openMiniProgram(miniProgramPath = miniProgramPath, shareType = ShareType.FUNCTIONAL, dialogAction = WechatAttachmentImportDialog(activity))
                }

                else -> {}
            }
        } else {
            fpToast(value.responseMsg)
        }
    }

}
