/*
 * Parses a WeChat response only to count its files, then runs a VIP and file-limit interceptor
 * chain. On success, WechatChatImportAction imports the original response string, not the parsed
 * list.
 */
package com.nortator.fapiaohezi

import app.login.LoginInterceptorChain
import androidx.compose.ui.text.AnnotatedString
import wechat.parseWechatResp

class WechatPdfImportDialog(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(wechatResp: String) {
        showPdfImportDialog(wechatResp)
    }

    /**
     * 根据微信回传数据弹出批量导入文件的会员提示，通过后导入
     */
    fun showPdfImportDialog(wechatResp: String) {
        val fileBeans = parseWechatResp(wechatResp)
        LoginInterceptorChain.builder(activity).withVip(
            title = "解锁批量导入文件",
            content = "在微信聊天记录/手机文件夹导入时\n基础版仅可导入10个文件/次\n升级会员可解锁至50个/次",
            sections = listOf(
                AnnotatedString.Builder().apply { append(
                        "在微信聊天记录/手机文件夹导入时\n基础版仅可导入10个文件/次\n升级会员可解锁至50个/次"
                ) }.toAnnotatedString()
            ),
            exemptWhenVip = fileBeans.size > 10,
            loginSource = "会员弹窗|批量导入文件"
        ).withFileLimit(selectedCount = fileBeans.size)
            .onSuccess(WechatChatImportAction(activity, wechatResp))
            .build()
    }

}
