/*
 * Launches, in the caller's coroutine scope, one coroutine per event source of the detail screen,
 * so all collectors run at once and stop together when that scope is cancelled. Toast, error and
 * import messages all hide the loading indicator, then show the pair's second value. The WeChat
 * sign result opens a mini program whose callback parses the returned files and either extracts
 * data from the first file or, for attachments, passes a count check before importing.
 */
package com.nortator.fapiaohezi.talvelio

import app.login.AccountStore
import android.util.Log
import app.fapiao.detail.AppConfig
import app.fapiao.detail.ImportMethod
import app.fapiao.detail.ImportTipType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import miniprogram.MiniProgramLauncher
import reimbursement.ui.ReimbursementInterceptor
import app.dialog.fpToast
import share.ShareType
import wechat.WechatRespParser

/**
 * 启动详情页的各类 Flow 收集 Job
 */
internal fun CoroutineScope.collectJobs(activity: TalveLioActivity) = with(activity) {
    // 监听Action结果
    launch(block = ActionResultCollectJob(activity))
    launch(block = ShareFileCollectJob(activity))
    launch(block = ErrorCollectJob(activity))
    launch(block = ToastCollectJob(activity))
    //关闭Toast显示
    launch {
        detailViewModel.dismissFlow.collect(DismissToastCollector(activity))
    }
    // 监听 toast 事件并弹出
    launch {
        // Hiding the loading indicator first clears any spinner left by the operation that
        // produced this message.
        detailViewModel.toastFlow.collect { r ->
            hideLoading()
            fpToast(r.second)
        }
    }
    // 监听 error 事件并弹出
    launch {
        detailViewModel.errorFlow.collect { r ->
            hideLoading()
            fpToast(r.second)
        }
    }

    // 监听 import 事件并弹出
    launch {
        detailViewModel.importFlow.collect { r ->
            hideLoading()
            fpToast(r.second)
        }
    }
    // 监听微信签名结果，拉起小程序选择文件
    launch {
        mainViewModel.wechatSignFlow.collect { response ->
            hideLoading()
            // Only code 1 goes on to open the mini program; any other code shows responseMsg
            // instead.
            if (response.responseCode == 1) {
                when (response.importType) {
                    ImportTipType.IMPORT_FAPIAO -> {
                        val miniProgramPath = AppConfig.buildMiniProgramPath(response.ossSignStr, "pick_pdf_info")
                        Log.d("alex_wechat_pdf", "发票 miniProgramPath: $miniProgramPath")
                        MiniProgramLauncher.openMiniProgram(path = miniProgramPath, type = ShareType.FUNCTIONAL) { data ->
                            showLoading()
                            val files = WechatRespParser.parseWechatResp(data)
                            // Only the first parsed file is used; with no files the url falls back
                            // to an empty string and the filename to null.
                            val first = files.firstOrNull()
                            importLogViewModel.extractConsumeFromFile(
                                url = first?.url ?: "",
                                importMethodId = ImportMethod.ADD_CHAT.typeId,
                                filename = first?.name
                            )
                        }
                    }

                    ImportTipType.IMPORT_ATTACHMENT -> {
                        // id 为 -1 / -2 的条目不计入已导入数量
                        val importedCount = detailViewModel.receipts.count { it.id != -1L && it.id != -2L }
                        // Remaining slots under the cap, e.g. 2 counted receipts give 20 - 2 = 18
                        // for an active VIP and 3 - 2 = 1 otherwise.
                        val maxFileNum = if (AccountStore.isVipActive()) 20 - importedCount else 3 - importedCount
                        val uploadAction = AppConfig.buildMiniProgramPath(response.ossSignStr, response.pickAction, maxFileNum)
                        Log.d("alex_wechat_pdf", "附单 miniProgramPath: $uploadAction")
                        MiniProgramLauncher.openMiniProgram(path = uploadAction, type = ShareType.FUNCTIONAL) { data ->
                            val wechatFiles = WechatRespParser.parseWechatResp(data)
                            // The check gets the total after import, existing plus picked, and
                            // files are imported only from the proceed callback.
                            ReimbursementInterceptor.from(activity)
                                .checkLimit(count = importedCount + wechatFiles.size)
                                .setOnProceed {
                                    showLoading()
                                    detailViewModel.importFiles(wechatFiles)
                                }
                                .show()
                        }
                    }

                    else -> {}
                }
            } else {
                fpToast(response.responseMsg)
            }
        }
    }
    launch(block = SplitPdfCollectJob(activity))
    launch(block = DetailResultCollectJob(activity))
}
