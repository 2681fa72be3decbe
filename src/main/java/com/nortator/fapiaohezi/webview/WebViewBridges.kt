package com.nortator.fapiaohezi.webview

import android.app.Activity
import com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel
import jsbridge.JsBridge
import jsbridge.JsCallback
import launcher.WechatOpenType
import share.ShareType
import share.wechat.WxShare

// 网页容器（CommonWebViewActivity 及其协程类）用到的别名：委托给所在类已有的成员

/** accompanist 网页组件的 WebViewClient（页面开始加载等回调） */
typealias AccompanistWebViewClient = com.google.accompanist.web.AccompanistWebViewClient

/** 新页面开始加载：桥重新注入网页 */
internal fun JsBridge.notifyPageStarted() = onPageStarted()

/** 回复网页的调用 */
@Suppress("UNCHECKED_CAST")
internal fun JsCallback.respond(data: HashMap<String, Any?>) = onResult(data as HashMap<String, Any>)

/** 团队报销单 PDF 生成结果 */
internal val PDFCollectionViewModel.results get() = pdfResultFlow

/** 分享网页到微信；function 为拉起微信的用途 */
internal fun WxShare.shareWeb(
    activity: Activity?,
    type: ShareType,
    url: String?,
    title: String?,
    desc: String?,
    icon: String?,
    function: WechatOpenType,
) = shareWeb(activity, type, url, title, desc, icon, wechatOpenType = function)
