/*
 * Hosts a web page in a Compose WebView under a toolbar, reading the page's title and url from the
 * router intent in onCreate before any composition runs. When UrlHelper.isFapiaoheziUrl accepts
 * that url, the view gets an extra user-agent prefix, a login cookie from syncCookies and a
 * JsBridge whose handlers let page script share to WeChat, navigate, refresh view models or close
 * the activity. Separately, the activity observes FapiaoViewModel.eventResult and opens a PDF
 * preview fragment for local files. While resumed, it runs LaunchCollectorSuspend in a coroutine
 * that is cancelled on pause and restarted on resume.
 */
package com.nortator.fapiaohezi.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.nortator.fapiaohezi.webview.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.support.ParameterSupport
import app.login.AccountStore
import base.BaseActivity
import base.MenuDialog
import base.MenuType
import base.UrlHelper
import valbevik.applicationViewModels
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.fapiao.detail.openSystemBrowser
import jsbridge.JsBridge
import com.nortator.fapiaohezi.webview.JsBridgeLogger
import jsbridge.JsCallback
import jsbridge.JsHandler
import jsbridge.JsLogger
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.FragmentUtils
import kotlinx.coroutines.launch
import pdfpreview.PDFPreviewFragment
import app.startup.RouteTracker
import share.wechat.WxShare
import launcher.WechatOpenType
import ui.theme.Blue1
import ui.theme.Blue2
import app.util2.BuildInfo
import share.ShareType
import app.dialog.FPToolbarWithMenu
import app.dialog.fpToast
import app.dialog.hideLoading
import java.io.File
import java.net.URI
import org.json.JSONObject

/**
 * 基础WebView容器，负责加载Web资源并集成JSBridge能力
 */
@RouterAnno(
    hostAndPath = "fp/webview",
)
/**
 * Registered with the router under fp/webview, so callers open it by route and pass title and url
 * as parameters rather than starting it directly.
 */
class CommonWebViewActivity : CommonWebViewActivityBase() {
    /**
     * Toolbar text; a null title is shown as an empty string.
     */
    private var title: String? = null

    /**
     * Set once in onCreate before setContent, because the first composition reads it to build the
     * WebView state; later changes don't reload the page.
     */
    var url: String? = null

    /**
     * Stays null unless initJsBridge passed its url check, so every use goes through a safe call
     * and becomes a no-op for other pages.
     */
    var jsBridge: JsBridge? = null

    /**
     * Activity-scoped; only the refreshUserInfo handler uses it here.
     */
    val mainViewModel: MainViewModel by viewModels()

    val pdfViewModel: PDFCollectionViewModel by viewModels()

    /**
     * Feeds both the eventResult observer in onCreate and the refreshHomeData handler.
     */
    val homeViewModel: FapiaoViewModel by applicationViewModels()

    /**
     * Creates the bridge for this WebView and registers five named handlers. It is called once per
     * view from the WebView's onCreated callback. It returns early without creating a bridge when
     * the activity's url fails UrlHelper.isFapiaoheziUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun WebView.initJsBridge() {
        // Inside this extension a bare `url` would resolve to WebView.getUrl()
        if (!UrlHelper.isFapiaoheziUrl(this@CommonWebViewActivity.url)) {
            return
        }
        // The bridge is stored in the field before registration so that onPageStarted can reach
        // the same instance later.
        val bridge = JsBridge(this@CommonWebViewActivity, this)
        jsBridge = bridge
        // Routes the bridge's own messages to Logcat under the JSBridge tag.
        bridge.setLogger(object : JsLogger {
            override fun log(message: String) {
                Log.d("JSBridge", message)
            }
        })

        // Shares a web link to a WeChat chat. Params come as a map whose values are turned into
        // strings with toString, so non-string values are accepted as well.
        jsBridge?.registerHandler("shareInviteToWechat", object : JsHandler {
            override fun handle(params: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "handler: $params")

                val title = params?.get("title")?.toString()
                val desc = params?.get("desc")?.toString()
                val image = params?.get("image")?.toString()
                val url = params?.get("url")?.toString()
                // Nothing is shared, and no toast is shown, when the page omits url; an empty
                // title or desc falls back to the fixed Chinese default texts.
                if (url != null) {
                    WxShare.shareWeb(
                        this@CommonWebViewActivity,
                        ShareType.WX_CHAT,
                        url,
                        if (title.isNullOrEmpty()) "这个APP能自动整理发票" else title,
                        if (desc.isNullOrEmpty()) "我用这个发票整理神器，自动收票，判断重复票，自动归类/核算/填写报销单" else desc,
                        image,
                        function = WechatOpenType.NON_FUNCTIONAL
                    )
                    // Shown right after the share call, without waiting for any share result. This
                    // handler never calls callback.respond.
                    fpToast(2131821133)
                }
            }
        })

        // Passes page_name and object_id, either of which may be null, to RouteTracker.navigate;
        // no response is sent back to the page.
        jsBridge?.registerHandler("runAction", object : JsHandler {
            override fun handle(params: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "handler: $params")

                val pageName = params?.get("page_name")?.toString()
                val objectId = params?.get("object_id")?.toString()
                // Navigation is posted to the UI thread through ThreadUtils rather than run on
                // whatever thread invoked the handler.
                ThreadUtils.runOnUiThread {
                    RouteTracker.navigate(this@CommonWebViewActivity, pageName, objectId)
                }
            }
        })

        // Triggers a reload of base data in MainViewModel and answers at once with an empty map,
        // so the page is not told when the reload completes.
        jsBridge?.registerHandler("refreshUserInfo", object : JsHandler {
            override fun handle(params: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "refreshUserInfo handler: $params")
                mainViewModel.loadSystemBaseData()
                // An empty response map is how this bridge signals success to the caller.
                callback.respond(HashMap<String, Any?>())
            }
        })

        // Does not load anything itself; it posts a new value to countResult so that observers of
        // that LiveData run.
        jsBridge?.registerHandler("refreshHomeData", object : JsHandler {
            override fun handle(params: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "refreshHomeData handler: $params")
                // The value is a random integer from 1 to 100, for example 42; observers react to
                // the post, not to the number itself.
                homeViewModel.countResult.postValue((1..100).random())
                callback.respond(HashMap<String, Any?>())
            }
        })

        // Ends the activity immediately without responding to the page.
        jsBridge?.registerHandler("closePage", object : JsHandler {
            override fun handle(params: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "closePage handler: $params")
                finish()
            }
        })
    }

    /**
     * Replaces the WebView cookie store with one session cookie for the page's host; it is called
     * from onCreated before the bridge is set up.
     */
    fun syncCookies() {
        // Pages failing this check keep whatever cookies the store already holds.
        if (!UrlHelper.isFapiaoheziUrl(url)) {
            return
        }
        try {
            val cookieManager = CookieManager.getInstance()
            // Clears every cookie in the app's shared WebView store, not only those for this host,
            // before the new one is added.
            cookieManager.removeAllCookies(null)
            cookieManager.setAcceptCookie(true)
            // Only the host part is used, without scheme, port or path. A malformed or null url
            // throws here; the catch then only prints the stack trace, and the cookies already
            // cleared stay cleared.
            val domain = URI(url).host

            // The JSON built here looks like {"token":"u1","refresh_token":"a2"}, taken from
            // AccountStore, and is then Base64-encoded so it fits into a single cookie value.
            val cookie = JSONObject()
            cookie.put("token", AccountStore.getStoredUserId())
            cookie.put("refresh_token", AccountStore.getStoredAccessToken())

            // Stored as fapiao-webapp with path / and an explicit domain, so every path on that
            // host receives it.
            cookieManager.setCookie(
                url,
                "fapiao-webapp=" + EncodeUtils.base64Encode2String(cookie.toString().toByteArray()) + ";path=/;domain=" + domain
            )
        } catch (e: Exception) {
            // Failures are only printed; the page still loads, without the cookie.
            e.printStackTrace()
        }
    }

    /**
     * Order matters: title and url must be read before setContent, and the observer and lifecycle
     * collector are attached after the UI is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ParameterSupport.getString(intent, "title")
        // May be null; the WebView state then starts with an empty string.
        url = ParameterSupport.getString(intent, "url")
        Log.d("CommonWebViewActivity", "onCreate: $url, $title")

        // Sets the status bar colour on every composition of this content.
        setContent {
            val systemUiController = rememberSystemUiController()
            systemUiController.setStatusBarColor(color = Blue1)

            CommonWebViewContent()
        }

        // hideLoading runs for every emission, including null, before any other check.
        homeViewModel.eventResult.observe(this) { attr ->
            hideLoading()
            // A null event only hides the loading indicator.
            if (attr == null) return@observe
            // MAIN_PDF reads reimbursement.attachment and EXTRA_PDF reads
            // reimbursement.extra_attachment; any other or null type is ignored.
            when (attr.pdfConfiguration?.pdfType) {
                PdfType.MAIN_PDF -> {
                    // A preview opens only when the attachment url is non-empty and names a file
                    // that exists locally. The inner fallback to an empty string only satisfies
                    // the File constructor's type.
                    if (!attr.reimbursement?.attachment?.url.isNullOrEmpty() && FileUtils.isFileExists(
                            File(attr.reimbursement?.attachment?.url ?: "")
                        )
                    ) {
                        // Any fragment tagged pdf_preview is removed before the new preview is
                        // created.
                        supportFragmentManager.findFragmentByTag("pdf_preview")?.let {
                            FragmentUtils.remove(it)
                        }
                        // Missing print mode or quality fall back to FULL_A4 and STANDARD, for
                        // example when findByMode returns null for an unknown mode.
                        PDFPreviewFragment.create(
                            attr.reimbursement?.attachment?.url,
                            attr.reimbursement?.title,
                            PdfType.MAIN_PDF,
                            PrintLayout.findByMode(attr.reimbursement?.attachment?.print_mode) ?: PrintLayout.FULL_A4,
                            ImageQuality.findByQuality(attr.reimbursement?.attachment?.quality) ?: ImageQuality.STANDARD,
                            attr.reimbursement,
                            attr.pdfConfiguration?.formStyle,
                            true
                        ).showIn(this@CommonWebViewActivity)
                    }
                }
                // Same flow as MAIN_PDF, but built from extra_attachment and passing EXTRA_PDF.
                PdfType.EXTRA_PDF -> {
                    if (!attr.reimbursement?.extra_attachment?.url.isNullOrEmpty() && FileUtils.isFileExists(
                            File(attr.reimbursement?.extra_attachment?.url ?: "")
                        )
                    ) {
                        supportFragmentManager.findFragmentByTag("pdf_preview")?.let {
                            FragmentUtils.remove(it)
                        }
                        PDFPreviewFragment.create(
                            attr.reimbursement?.extra_attachment?.url,
                            attr.reimbursement?.title,
                            PdfType.EXTRA_PDF,
                            PrintLayout.findByMode(attr.reimbursement?.extra_attachment?.print_mode) ?: PrintLayout.FULL_A4,
                            ImageQuality.findByQuality(attr.reimbursement?.extra_attachment?.quality) ?: ImageQuality.STANDARD,
                            attr.reimbursement,
                            attr.pdfConfiguration?.formStyle,
                            true
                        ).showIn(this@CommonWebViewActivity)
                    }
                }
                else -> {}
            }
        }

        // repeatOnLifecycle starts the block each time the activity reaches RESUMED and cancels it
        // when it drops below, so the collector runs only while resumed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                LaunchCollectorSuspend(this@CommonWebViewActivity).invoke(this)
            }
        }
    }

    /**
     * Builds the toolbar, the load progress bar and the WebView in a column, with the WebView
     * taking the remaining height.
     */
    @Composable
    fun CommonWebViewContent() {
        // Set by the menu's onSetFlag and consumed by the LaunchedEffect below to trigger a
        // reload.
        var toggle by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The menu is created for the current url and only handles OPEN_IN_BROWSER; other item
            // types fall through with no action.
            FPToolbarWithMenu(
                title = title ?: "",
                backAction = {
                    finish()
                },
                onMenuClicked = {
                    MenuDialog.create(url)
                        .onItemClick { item ->
                            when (item.type) {
                                MenuType.OPEN_IN_BROWSER -> {
                                    openSystemBrowser(this@CommonWebViewActivity, url.orEmpty())
                                }
                                else -> {}
                            }
                        }.onSetFlag {
                            toggle = true
                        }
                        .show(this@CommonWebViewActivity)
                },
            )

            val webViewNavigator = rememberWebViewNavigator()
            // Remembered once, so the initial url decides the first page; later navigation is
            // tracked inside this state.
            val state = rememberWebViewState(url ?: "")

            // The bar is drawn only while the state reports Loading, with progress as a fraction
            // from 0 to 1.
            val loadingState = state.loadingState
            if (loadingState is LoadingState.Loading) {
                LinearProgressIndicator(
                    progress = loadingState.progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp),
                    color = Blue2
                )
            }

            // Remembered so that the WebView keeps one client instance across recompositions
            // instead of receiving a new object each time.
            val client = remember {
                object : AccompanistWebViewClient() {
                    override fun onPageStarted(
                        view: WebView,
                        url: String?,
                        favicon: Bitmap?
                    ) {
                        super.onPageStarted(view, url, favicon)
                        Log.d("Accompanist WebView", "Page started loading for $url")
                        // Does nothing when no bridge was created for this page.
                        jsBridge?.notifyPageStarted()
                    }

                    override fun onPageFinished(view: WebView, url: String?) {
                        super.onPageFinished(view, url)
                        Log.d("Accompanist WebView", "onPageFinished $url")
                    }

                    override fun onReceivedError(
                        view: WebView,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                        Log.d("Accompanist WebView", "onReceivedError: $error")
                    }

                    override fun onReceivedHttpError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        errorResponse: WebResourceResponse?
                    ) {
                        super.onReceivedHttpError(view, request, errorResponse)
                        Log.d("Accompanist WebView", "onReceivedSslError: $errorResponse")
                    }

                    override fun onReceivedSslError(
                        view: WebView?,
                        handler: SslErrorHandler?,
                        error: SslError?
                    ) {
                        super.onReceivedSslError(view, handler, error)
                        Log.d("Accompanist WebView", "onReceivedSslError: $error")
                    }

                    /**
                     * http and https links load in the same view and return true. Other schemes,
                     * for example mailto:, go to openSystemBrowser. A null request or url returns
                     * false, leaving the WebView's default handling.
                     */
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        request?.url?.let { requestUrl ->
                            val url = requestUrl.toString()

                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                view?.loadUrl(url) // Web page.
                            } else {
                                // Open links in another activity.
                                openSystemBrowser(this@CommonWebViewActivity, url)
                            }

                            return true
                        } ?: return false
                    }
                }
            }

            // Keyed on toggle: a change to true starts a reload. Resetting to false restarts the
            // effect with nothing to do, and it lets the next onSetFlag change the key again.
            LaunchedEffect(toggle) {
                if (toggle) {
                    webViewNavigator.reload()
                    toggle = false
                }
            }

            // onCreated turns on JavaScript, DOM storage, file and content access, and zoom with
            // pinch only (on-screen controls hidden). It uses LOAD_CACHE_ELSE_NETWORK, so cached
            // copies are served even when stale, then syncs cookies and finally attaches the
            // bridge.
            com.google.accompanist.web.WebView(
                state = state,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                navigator = webViewNavigator,
                onCreated = { webView ->
                    val webSettings = webView.settings
                    webSettings.javaScriptEnabled = true
                    webSettings.loadWithOverviewMode = true
                    webSettings.allowFileAccess = true
                    webSettings.allowContentAccess = true
                    webSettings.domStorageEnabled = true
                    webSettings.allowUniversalAccessFromFileURLs = true
                    webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    if (UrlHelper.isFapiaoheziUrl(url)) {
                        // The app name is prefixed to the user agent only for urls accepted by
                        // UrlHelper.isFapiaoheziUrl.
                        webSettings.userAgentString = "fapiaohezi/1.95.0 ${webSettings.userAgentString}"
                    }
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)

                    webSettings.setSupportZoom(true)
                    webSettings.setBuiltInZoomControls(true)
                    webSettings.setDisplayZoomControls(false)
                    webSettings.useWideViewPort = true
                    webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    webSettings.loadWithOverviewMode = true

                    CookieManager.getInstance().let {
                        // Third-party cookies are accepted for this view only, since the setting
                        // is per WebView. setWebContentsDebuggingEnabled, by contrast, applies to
                        // all WebViews in the process.
                        it.setAcceptThirdPartyCookies(webView, true)
                    }
                    syncCookies()
                    // Web Content Debugging
                    WebView.setWebContentsDebuggingEnabled(BuildInfo.isDebug())
                    webView.initJsBridge()
                },
                client = client
            )
        }
    }
}
