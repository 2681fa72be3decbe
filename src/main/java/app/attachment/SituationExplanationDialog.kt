/*
 * Shows a web page in a bottom-sheet dialog and connects it to the app through a JavaScript
 * bridge. newInstance sets the page URL and invoice, onCreateView hosts Content in a ComposeView,
 * and when Content's WebView is created it gets its settings, a login cookie from syncCookies and
 * page handlers from bindJsHandlers. The page can close the dialog, ask for VIP status, or send a
 * PDF as Base64 chunks. The chunks are joined in the view model, written to a file named after the
 * invoice id, and passed on through the reimbursement interceptor with a PdfUploadAction. The
 * bridge field is shared by the handlers and the WebViewClient, and is cleared when the view is
 * destroyed.
 */
package app.attachment

import androidx.compose.material.LinearProgressIndicator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util2.BuildInfo.isDebug
import appinfo.versionName
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.PathUtils
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.attachment.SituationExplanationViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.dialog.fpToast
import app.fapiao.detail.AppConfig
import valbevik.orFalse
import valbevik.orZero
import valbevik.toSafeString
import reimbursement.ui.ReimbursementInterceptor
import jsbridge.JsBridge
import jsbridge.JsCallback
import jsbridge.JsHandler
import kotlinx.coroutines.launch
import org.json.JSONObject
import ui.theme.Orange1
import ui.theme.TopHalfRounded10dp
import app.login.AccountStore
import app.login.LoginInterceptorChain
import java.io.File
import java.net.URI

/**
 * 情况说明
 *
 */
class SituationExplanationDialog : BaseDialog() {

    companion object {

        /**
         * Sets webUrl and fapiao as plain fields on the new fragment, so call this before showIn;
         * Content reads webUrl and the PDF handler reads fapiao.
         */
        fun newInstance(webUrl: String, fapiaoBean: FapiaoBean?): SituationExplanationDialog {
            val fragment = SituationExplanationDialog()
            fragment.webUrl = webUrl
            fragment.fapiao = fapiaoBean
            return fragment
        }
    }

    /**
     * Holds filePath, the Base64 text that transferPDFData builds up across separate page calls
     * until the last chunk arrives.
     */
    val viewModel: SituationExplanationViewModel by viewModels()

    /**
     * Set in bindJsHandlers and nulled in onDestroyView; the WebViewClient reaches it with a safe
     * call, so page starts after teardown do nothing.
     */
    var bridge: JsBridge? = null

    var webUrl: String? = null
    var fapiao: FapiaoBean? = null

    @Composable
    fun Content() {
        Log.d("dana_attachment", "SituationExplanationContent: ${webUrl}")

        // A null webUrl falls back to an empty string here rather than failing.
        val state = rememberWebViewState(url = webUrl ?: "")

        val loadingState = state.loadingState
        // The thin progress bar is composed only while the state is Loading and disappears once
        // loading ends.
        if (loadingState is LoadingState.Loading) {
            LinearProgressIndicator(
                progress = loadingState.progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
                color = Orange1
            )
        }

        // 创建一个 WebViewClient 来处理页面加载完成事件
        // remember 确保该 Client 实例在 Recomposition 过程中是稳定的
        val client = remember {
            object : AccompanistWebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    Log.d("Accompanist WebView", "onPageFinished $url")
                }

                /**
                 * Tells the bridge a new page is loading, through the shared bridge field, after
                 * the base client has updated the Accompanist state.
                 */
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    Log.d("Accompanist WebView", "Page started loading for $url")
                    bridge?.onPageStarted()
                }

                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    super.onReceivedError(view, request, error)
                    Log.d("Accompanist WebView", "onReceivedError: $error")
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse,
                ) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    Log.d("Accompanist WebView", "onReceivedSslError: $errorResponse")
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?,
                ) {
                    super.onReceivedSslError(view, handler, error)
                    Log.d("Accompanist WebView", "onReceivedSslError: $error")
                }

                // 主机名以 http:// 或 https:// 开头时改为加载 layoutUrl
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    // Returning true marks the navigation as handled here, after loading layoutUrl
                    // instead; false lets the WebView load the request itself.
                    if (request?.url?.host?.startsWith("http://").orFalse() ||
                        request?.url?.host?.startsWith("https://").orFalse()
                    ) {
                        view?.loadUrl(AppConfig.layoutUrl)
                        return true
                    }
                    return false
                }
            }
        }

        // onCreated runs once per new WebView, before the state's URL is loaded, so the cookie and
        // handlers are ready for the first page.
        WebView(
            state = state,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape = TopHalfRounded10dp),
            onCreated = { webView: WebView ->
                webView.settings.javaScriptEnabled = true
                webView.settings.loadWithOverviewMode = true
                webView.settings.allowFileAccess = true
                webView.settings.allowContentAccess = true
                webView.settings.domStorageEnabled = true
                webView.settings.allowUniversalAccessFromFileURLs = true
                webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                // 自定义 UserAgent，加上应用版本号
                webView.settings.userAgentString =
                    "fapiaohezi/${versionName} ${webView.settings.userAgentString}"
                webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
                webView.settings.setSupportZoom(true)
                webView.settings.builtInZoomControls = true
                webView.settings.displayZoomControls = false
                webView.settings.useWideViewPort = true
                webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                webView.settings.loadWithOverviewMode = true
                webView.setDownloadListener { s, s2, s3, s4, l ->
                    Log.d("Accompanist WebView", "DownloadListener s=$s s2=$s2 s3=$s3 s4=$s4 l=$l")
                }
                val cMgr = CookieManager.getInstance()
                cMgr.setAcceptThirdPartyCookies(webView, true)
                // 写入登录 Cookie
                syncCookies()
                // 设置开启调试
                WebView.setWebContentsDebuggingEnabled(isDebug())
                // 绑定网页与 app 的交互
                bindJsHandlers(webView)
            },
            client = client,
        )
    }

    fun showIn(context: Context) {
        // A context that is not a FragmentActivity, such as an application context, makes this
        // return without showing anything.
        val activity = context as? FragmentActivity ?: return
        val tag = "situation_explanation_dialog"
        show(activity.supportFragmentManager, tag)
    }

    /**
     * Both overloads would have the same JVM signature, so this one needs its own JVM name; a null
     * context does nothing.
     */
    @JvmName("showInNullable")
    fun showIn(context: Context?) {
        context?.let { showIn(it) }
    }

    /**
     * 将登录凭证以 Base64 编码写入网页 Cookie
     */
    fun syncCookies() {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // The cookie domain is the host part of layoutUrl, so the cookie is sent only to that
            // host.
            val domain = URI(AppConfig.layoutUrl).host
            // The cookie value is the Base64 of a JSON object with the fields "token" and
            // "refresh_token", taken from AccountStore.
            val tokenJson = EncodeUtils.base64Encode2String(
                JSONObject().apply {
                    put("token", AccountStore.storedUserId)
                    put("refresh_token", AccountStore.storedAccessToken)
                }.toString().toByteArray()
            )
            cookieManager.setCookie(
                AppConfig.layoutUrl,
                "fapiao-webapp=${tokenJson};path=/;domain=${domain}",
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 注册网页可调用的 JS 方法
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun bindJsHandlers(view: WebView) {
        // The new bridge is also stored in the bridge field, so the WebViewClient can tell it when
        // pages start.
        val jbridge =
            JsBridge(context, view).also { bridge = it }
        jbridge.setDefaultHandler(PostMessageLogger())
        jbridge.registerHandler("closePage", object : JsHandler {
            override fun handle(data: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "closePage called")
                // Dismisses without replying through the callback.
                dismiss()
            }
        })
        jbridge.registerHandler("checkVIPCustomReceiptTemplate", object : JsHandler {
            override fun handle(data: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "checkVIPCustomReceiptTemplate called")
                if (AccountStore.isVipActive) {
                    // Replies status 1 for an active VIP and status 0 otherwise; the 0 reply is
                    // sent before the upgrade prompt chain is built.
                    callback.reply(hashMapOf("status" to 1))
                } else {
                    callback.reply(hashMapOf("status" to 0))
                    LoginInterceptorChain.builder(context)
                        .withVip(
                            title = "解锁附单模版保存",
                            subtitle = "基础版仅可单次编辑添加",
                            content = "升级会员解锁保存通用模版添加",
                            iconRes = R.drawable.img_526,
                            source = "会员弹窗|解锁附单模版保存"
                        )
                        .build()
                }
            }
        })
        jbridge.registerHandler("DeviceLoadJavascriptSuccess", DeviceInfoHandler())

        jbridge.registerHandler("transferPDFData", object : JsHandler {
            override fun handle(data: HashMap<String, Any>?, callback: JsCallback) {
                // Numbers are read only as Double; if index is missing or another type, the chunk
                // is still appended, but neither the reset nor the final write can happen.
                val index = data?.get("index") as? Double
                val total = data?.get("total") as? Double
                val split = data?.get("data") as? String ?: ""
                // Index 0 starts a new transfer, so text from an earlier or broken transfer is
                // dropped first.
                if (index == 0.0) {
                    viewModel.filePath = ""
                }
                viewModel.filePath += split
                // With total 3.0, chunks 0.0, 1.0 and 2.0 are appended in turn, and only 2.0
                // equals 3.0 - 1 and triggers the write. A missing total counts as 0, so only
                // index -1.0 would match.
                if (index == total.orZero() - 1) {
                    val file =
                        File(PathUtils.getInternalAppFilesPath() + "/fapiao/usercontent/files/reimbursements/attachments/${fapiao?.id.toSafeString()}.pdf")
                    // Removes the data-URL header so only raw Base64 is decoded.
                    val fileDate = viewModel.filePath.replace("data:application/pdf;base64,".toRegex(), "")
                    if (FileIOUtils.writeFileFromBytesByStream(file, EncodeUtils.base64Decode(fileDate))) {
                        // The receipt count is the invoice's current receipts plus the new PDF,
                        // with a null list counted as 0; PdfUploadAction runs only if the
                        // interceptor lets it proceed.
                        ReimbursementInterceptor.builder(context)
                            .withReceiptInterceptor(count = fapiao?.receipts?.size.orZero() + 1)
                            .setOnProceed(PdfUploadAction(this@SituationExplanationDialog,
                                file))
                            .build()
                    } else {
                        // Shown when writing the decoded bytes to the file fails.
                        fpToast("PDF生成失败")
                    }
                }
            }
        })
    }

    // 创建 DialogFragment 的内容视图
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The Compose content is built from requireContext, so it is valid only while the fragment
        // is attached.
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            Content()
        }
        return composeView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the bridge, which was tied to the WebView of the destroyed view, so the client no
        // longer reaches it.
        bridge = null
    }

    /**
     * Turns off BaseDialog's backdrop dismissal; in this file the page's closePage call is the way
     * to close.
     */
    override fun allowsBackdropDismiss(): Boolean = false

    override fun isBottomSheet(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle builds a new ExplanationLoader each time the dialog reaches RESUMED
        // and cancels the block when it falls below that state.
        lifecycleScope.launch {
            repeatOnLifecycle(
                Lifecycle.State.RESUMED,
            ) {
                ExplanationLoader(this@SituationExplanationDialog)
            }
        }
    }

}

/**
 * Gives ReimbursementInterceptor the same builder(context) form as LoginInterceptorChain by
 * forwarding to with(context).
 */
private fun ReimbursementInterceptor.Companion.builder(context: Context?) = with(context)

/** 添加 [count] 张票据前的会员数量检查 */
private fun ReimbursementInterceptor.Builder.withReceiptInterceptor(count: Int) = withReceiptInterceptor(itemCount = count)
