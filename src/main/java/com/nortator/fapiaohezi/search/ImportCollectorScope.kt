/*
 * Starts coroutines that react to the search screen's view-model flows: error and state
 * collectors, import responses, and PDF split results. An import response first hides the loading
 * indicator. If it succeeded, a mini-program link is built from its signature string and opened.
 * Attachment imports get the picked files back through a callback that checks attachment limits
 * before importing, while invoice imports hand the reply to WechatImportHandler. Split results
 * feed the current invoice's receipt list or show the error message.
 */
package com.nortator.fapiaohezi.search

import android.util.Log
import androidx.compose.ui.text.buildAnnotatedString
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.fapiao.detail.AppConfig
import app.fapiao.detail.ImportTipType
import app.login.AccountStore
import app.login.LoginInterceptorChain
import com.nortator.fapiaohezi.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import valbevik.orZero
import miniprogram.XmlRepository
import share.ShareType
import wechat.WechatRespParser
import com.nortator.fapiaohezi.talvelio.getReceiptList
import com.nortator.fapiaohezi.talvelio.response

internal class ImportCollectorScope(
    private val activity: SearchActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each collector gets its own launched coroutine, so a collect that keeps suspending does
        // not hold up the others.
        scope.launch(block = ErrorFlowCollectJob(activity))
        scope.launch(block = StateFlowCollectJob(activity))
        scope.launch {
            activity.mainViewModel.importFlow.collect { response ->
                ActivityLoadingHelper.hideLoading(activity)
                // Only code 1 continues; any other code shows the server message as a toast and
                // skips this response.
                if (response.responseCode != 1) {
                    ToastHelper.fpToast(response.responseMsg)
                    return@collect
                }
                when (response.importType) {
                    ImportTipType.IMPORT_ATTACHMENT -> {
                        // Remaining slots out of 20; for example, 5 receipts already attached
                        // gives the uploader 15.
                        val attachCount = 20 - activity.talveLioViewModel.getReceiptList().size
                        val attUploaderUrl = AppConfig.buildUploaderUrl(
                            ossSignStr = response.ossSignStr,
                            pickAction = response.pickAction,
                            attCount = attachCount,
                        )
                        Log.d("robin_wechat_pdf", "首页 导入附单 miniProgramPath: $attUploaderUrl")
                        XmlRepository.launchMiniProgram(
                            miniProgramPath = attUploaderUrl,
                            shareType = ShareType.FUNCTIONAL,
                        ) { wechatResp ->
                            val resp = WechatRespParser.parseWechatResp(wechatResp)
                            // Counts existing receipts plus the files just returned; for example,
                            // 2 attached and 4 picked gives 6.
                            val attachmentCount = activity.talveLioViewModel.getReceiptList().size + resp.size
                            // VIP accounts are capped at 20 in total; above that the toast shows
                            // and nothing is imported.
                            if (AccountStore.isVipActive() && attachmentCount > 20) {
                                ToastHelper.fpToast(R.string.import_attachment_tip)
                                return@launchMiniProgram
                            }

                            // Non-VIP accounts reaching 3, such as 1 attached plus 2 picked, go
                            // through the VIP chain, and the import runs only in its success
                            // callback.
                            if (!AccountStore.isVipActive() && attachmentCount >= 3) {
                                LoginInterceptorChain
                                    .builder(activity)
                                    .withVip(
                                        tracker = true,
                                        title = activity.resources.getString(R.string.default_vip_title_2),
                                        message = activity.resources.getString(R.string.default_vip_message_2),
                                        confirmText = activity.resources.getString(R.string.default_vip_confirm_btn_2),
                                        contents = listOf(
                                            buildAnnotatedString { append("基础版每张发票可关联3张附单\n升级会员后可关联20张附单") },
                                        ),
                                        trackerAction = "会员弹窗|添加更多附单",
                                    )
                                    .onSuccess {
                                        ActivityLoadingHelper.dismissLoading(activity)
                                        activity.talveLioViewModel.importAttachmentFromWechat(resp)
                                    }.build()
                            } else {
                                ActivityLoadingHelper.dismissLoading(activity)
                                activity.talveLioViewModel.importAttachmentFromWechat(resp)
                            }
                        }
                    }

                    ImportTipType.IMPORT_FAPIAO -> {
                        // Invoice imports request up to 50 items and leave the reply to
                        // WechatImportHandler rather than this scope.
                        val importLink = AppConfig.buildImportUrl(ossSignStr = response.ossSignStr, maxCount = 50)
                        Log.d("robin_wechat_pdf", "首页 导入发票miniProgramPath: $importLink")
                        XmlRepository.launchMiniProgram(
                            miniProgramPath = importLink,
                            shareType = ShareType.FUNCTIONAL,
                            handler = WechatImportHandler(activity),
                        )
                    }

                    else -> Unit
                }
            }
        }

        scope.launch {
            activity.talveLioViewModel.splitPdfResult.collect { result ->
                if (result.responseCode == 1) {
                    // Flattens the nested split lists into one list. A missing response or split
                    // list yields an empty list, which is still passed to updateReceiptList.
                    val splitsPdf = result.response?.split_pdfs?.flatten() ?: emptyList()
                    activity.talveLioViewModel.updateReceiptList(
                        fapiaoId = activity.talveLioViewModel.getFapiaoId().orZero(),
                        newList = splitsPdf,
                    )
                } else {
                    // Failed splits leave the receipt list untouched and only show the message.
                    ToastHelper.fpToast(result.responseMsg)
                }
            }
        }
    }
}
