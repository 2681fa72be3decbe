/*
 * Shows a full-screen dialog fragment that hosts a web page in a Compose WebView and lets that
 * page call back into the app. The page URL is kept in the fragment's arguments. When the WebView
 * is created, configureWebView sets its options, writes the login tokens into a cookie through
 * syncCookies, and registers JavaScript handlers through setupJsBridge. Those handlers can close
 * the dialog, send the page user and build data, refresh the user info, or signal a home refresh.
 * Destroying the view posts another home refresh signal and drops the bridge.
 */
package validate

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
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.dialog.FPToolbarBlack
import app.fapiao.detail.AppConfig
import app.fapiao.detail.FapiaoViewModel
import app.login.AccountStore
import app.util2.BuildInfo
import com.blankj.utilcode.util.EncodeUtils
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.google.gson.Gson
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import valbevik.applicationViewModels
import valbevik.orFalse
import valbevik.fpClickable
import jsbridge.JsBridge
import jsbridge.JsCallback
import jsbridge.JsHandler
import share.ShareType
import navigation.AppNavigator
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Orange1
import web.WebPageLauncher
import java.net.URI
import java.util.HashMap
import org.json.JSONObject
import validate.FragmentBase

/**
 * Dialog fragment whose whole UI is a toolbar above the web page. Create it with newInstance so
 * that the URL is in place before the first composition.
 */
class FapiaoValidateFragment : FragmentBase() {

    /**
     * The viewModels() delegate scopes this instance to the fragment. The refreshUserInfo handler
     * calls it.
     */
    val mainViewModel: MainViewModel by viewModels()
    /**
     * Holds homeRefreshEvent, which the refreshHomeData handler and onDestroyView both post to.
     */
    val validateViewModel: FapiaoViewModel by applicationViewModels()

    /**
     * Set again every time setupJsBridge runs, so it always refers to the most recently created
     * WebView. It is null before the first WebView is created and after onDestroyView.
     */
    var jsBridge: JsBridge? = null
        private set

    // 放在 arguments 里：系统重建弹窗后仍打开同一网页
    var webUrl: String?
        get() = arguments?.getString("url")
        set(value) { arguments = Bundle().apply { putString("url", value) } }

    /**
     * Runs from configureWebView once for each created WebView. It wraps that view in a new bridge
     * and registers four named handlers the page can call. Each handler answers through its
     * callback, so the page's call completes.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setupJsBridge(view: WebView) {
        // Uses the fragment's context, which can be null if the fragment is detached. The bridge
        // is created without checking for that.
        jsBridge = JsBridge(context, view)
        // 设置日志输出
        jsBridge?.setLogger { string -> Log.d("JSBridge", "post: $string") }
        // Lets the page close this dialog. The callback is never answered.
        jsBridge?.registerHandler("closePage", object : JsHandler {
            override fun handle(data: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "closePage called")
                this@FapiaoValidateFragment.dismiss()

            }
        })
        // The page calls this once its script is ready. It receives the platform, the build code,
        // a fixed zero bottom gap, the logged-in user as a JSON string, and the VIP flag.
        jsBridge?.registerHandler("DeviceLoadJavascriptSuccess", object : JsHandler {
            override fun handle(data: HashMap<String, Any>?, callback: JsCallback) {
                Log.d("JSBridge", "DeviceLoadJavascriptSuccess called")

                // Stays an empty string when no user is logged in or Gson fails to serialise the
                // user. The page then gets "" rather than a missing key.
                var loginInfo = ""
                AccountStore.getLoginUser()?.let { userBean ->
                    runCatching {
                        Gson().toJson(userBean)
                    }.onSuccess { userBeanJson ->
                        Log.d("JSBridge", "DeviceLoadJavascriptSuccess userBean: $userBeanJson")
                        loginInfo = userBeanJson
                    }
                }

                // 调用回调并返回结果
                callback.onResult(
                    hashMapOf(
                        "result" to "Android",
                        "build" to BuildInfo.versionCode,
                        "bottomSafeAreaGap" to 0,
                        "user" to loginInfo,
                        "isVip" to AccountStore.isVipActive()
                    )
                )
            }
        })

        // Asks the main view model to reload the user, then answers at once with an empty map. The
        // reply does not wait for the reload to finish.
        jsBridge?.registerHandler("refreshUserInfo", object : JsHandler {
            override fun handle(data: HashMap<String, Any>?, callback: JsCallback) {

                Log.d("JSBridge", "refreshUserInfo handler: ${data?.toString()}")

                // 刷新用户信息
                mainViewModel.refreshUserInfo()

                callback.onResult(HashMap())
            }
        })

        // Posts a random number from 1 to 100 to homeRefreshEvent as a refresh signal. The number
        // carries no meaning in this code. The empty map confirms receipt.
        jsBridge?.registerHandler("refreshHomeData", object : JsHandler {
            override fun handle(data: HashMap<String, Any>?, callback: JsCallback) {

                Log.d("JSBridge", "refreshHomeData handler: ${data?.toString()}")
                validateViewModel.homeRefreshEvent.postValue((1..100).random())

                callback.onResult(HashMap())
            }
        })
    }

    /**
     * Shows the dialog only when the given context is a FragmentActivity. For any other context
     * nothing happens and nothing is reported.
     */
    fun showValidateDialog(context: Context) {
        (context as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "fapiao_validate_dialog")
        }
    }

    /**
     * Puts the current token and refresh token into a JSON object, encodes its UTF-8 bytes as
     * Base64, and stores the result as the fapiao-webapp cookie. The cookie is set for the host of
     * AppConfig.layoutUrl with path /. Any exception, such as a URL that cannot be parsed, is
     * printed and swallowed, so WebView setup carries on without the cookie.
     */
    fun syncCookies() {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)

            // The host is taken from layoutUrl rather than from the URL being loaded. The cookie
            // is scoped to that host's domain.
            val host: String = URI(AppConfig.layoutUrl).getHost()

            val obj = JSONObject()
            obj.put("token", AccountStore.getToken())
            obj.put("refresh_token", AccountStore.getRefreshToken())


            val fapiaoWebAppCookie = obj.toString()
            val base64Cookie = EncodeUtils.base64Encode2String(fapiaoWebAppCookie.toByteArray(Charsets.UTF_8))

            cookieManager.setCookie(AppConfig.layoutUrl, "fapiao-webapp=$base64Cookie;path=/;domain=$host")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a ComposeView, so the whole layout comes from FapiaoValidateContent and no XML is
     * inflated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FapiaoValidateContent()
            }
        }
    }

    /**
     * Stacks the toolbar above a box that takes all remaining height, clipping the top corners to
     * a rounded shape. The box holds a thin progress bar and the WebView.
     */
    @Composable
    fun FapiaoValidateContent() {
        Column(
            Modifier
                .fillMaxSize()
                .clip(AppShapes.topHalfRounded10dp)
        ) {
            // The back action dismisses the dialog. The trailing content adds a settings icon at
            // the right.
            FPToolbarBlack(
                title = stringResource(R.string.match_invoice_verification),
                backAction = { dismiss() }
            ) {
                // Tapping the icon opens ValidateMoreDialog with two actions. One opens the
                // settings web page. The other launches a mini program page with platform=android.
                Image(
                    painter = painterResource(R.drawable.ic_setting),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fpClickable {
                            ValidateMoreDialog.newInstance()
                                .setOnSettingClick {
                                    WebPageLauncher.open(context, AppConfig.validateSettingUrl, "验真设置")
                                }
                                .setOnAddCustomerClick {
                                    AppNavigator.launchMiniProgram(
                                        path = "pages/fphz_add_customer/index?platform=android",
                                        type = ShareType.FUNCTIONAL
                                    )
                                }
                                .show(this@FapiaoValidateFragment)
                        }
                        .padding(start = 16.dp, end = 10.dp),
                    contentScale = ContentScale.Inside,
                    colorFilter = ColorFilter.tint(Black1)
                )
            }

            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                // Keyed on webUrl, so a recreated fragment reloads the same address. A missing
                // argument becomes an empty URL.
                val state2 = rememberWebViewState(
                    url = webUrl ?: "",
                )

                val loadingState = state2.loadingState
                // The bar is drawn only while a load is in progress, and shows the load fraction
                // from 0 to 1.
                if (loadingState is LoadingState.Loading) {
                    LinearProgressIndicator(
                        progress = loadingState.progress,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp),
                        color = Orange1
                    )
                }

                // Remembered, so recomposition keeps the same client instance instead of handing
                // the WebView a new one.
                val client = remember {
                    object : AccompanistWebViewClient() {
                        // host 以 http:// 或 https:// 开头时重新加载验真页面
                        override fun shouldOverrideUrlLoading(
                            view: WebView?,
                            request: WebResourceRequest?
                        ): Boolean {
                            return if (request?.url?.host?.startsWith("http://").orFalse() ||
                                request?.url?.host?.startsWith("https://").orFalse()
                            ) {
                                view?.loadUrl(AppConfig.layoutUrl)
                                true
                            } else {
                                false
                            }
                        }

                        override fun onPageFinished(view: WebView, url: String?) {
                            super.onPageFinished(view, url)
                            Log.d("Accompanist WebView", "onPageFinished $url")
                        }

                        /**
                         * Besides logging, tells the bridge about every page start, including
                         * reloads and navigations inside the view.
                         */
                        override fun onPageStarted(
                            view: WebView,
                            url: String?,
                            favicon: Bitmap?
                        ) {
                            super.onPageStarted(view, url, favicon)
                            Log.d("Accompanist WebView", "Page started loading for $url")
                            jsBridge?.onPageStarted()
                        }

                        override fun onReceivedSslError(
                            view: WebView,
                            handler: SslErrorHandler,
                            error: SslError
                        ) {
                            super.onReceivedSslError(view, handler, error)
                            Log.d("Accompanist WebView", "onReceivedSslError: $error")
                        }

                        override fun onReceivedHttpError(
                            view: WebView,
                            request: WebResourceRequest,
                            errorResponse: WebResourceResponse
                        ) {
                            super.onReceivedHttpError(view, request, errorResponse)
                            Log.d("Accompanist WebView", "onReceivedSslError: $errorResponse")
                        }

                        override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest?,
                            error: WebResourceError?
                        ) {
                            super.onReceivedError(view, request, error)
                            Log.d("Accompanist WebView", "onReceivedError: $error")
                        }
                    }
                }

                // 定义 webView 配置
                fun configureWebView(webView: WebView) {
                    // The bridge and the page's scripts depend on JavaScript being enabled.
                    webView.settings.javaScriptEnabled = true

                    webView.settings.loadWithOverviewMode = true

                    webView.settings.allowFileAccess = true
                    webView.settings.allowContentAccess = true
                    webView.settings.domStorageEnabled = true

                    webView.settings.allowUniversalAccessFromFileURLs = true
                    webView.settings.layoutAlgorithm =
                        WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                    // Prefixes the default user agent with "fapiaohezi/" and the app version name,
                    // so the server sees the app version in front of the stock string.
                    webView.settings.userAgentString =
                        "fapiaohezi/${BuildInfo.versionName} ${webView.settings.userAgentString}"

                    // Every load goes to the network, so the page is never served from cache.
                    webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

                    // Pinch zoom works, but the on-screen zoom buttons are hidden.
                    webView.settings.setSupportZoom(true)
                    webView.settings.builtInZoomControls = true
                    webView.settings.displayZoomControls = false

                    webView.settings.useWideViewPort = true
                    webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    webView.settings.loadWithOverviewMode = true

                    // 设置 DownloadListener
                    webView.setDownloadListener { s, s2, s3, s4, l ->
                        Log.d(
                            "Accompanist WebView",
                            "DownloadListener s=$s s2=$s2 s3=$s3 s4=$s4 l=$l"
                        )
                    }

                    // Allows cookies from other sites inside this WebView, on top of the
                    // first-party cookies accepted in syncCookies.
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

                    // Writes fresh tokens each time a WebView is created, so the page reads the
                    // current login.
                    syncCookies()

                    // This is a static switch. It turns web debugging on or off for every WebView
                    // in the process according to the debug build flag.
                    WebView.setWebContentsDebuggingEnabled(BuildInfo.isDebug)
                    // 配置 JavaScript 接口
                    setupJsBridge(webView)
                }

                // 使用 WebView 组件并传入你的 URL 和配置
                WebView(
                    state = state2,
                    modifier = Modifier
                        .fillMaxSize(),
                    onCreated = { webView ->
                        configureWebView(webView)
                    },
                    client = client
                )
            }

        }


    }

    /**
     * Posts the home refresh signal before the view is torn down. The home screen is told on every
     * close, whatever the page did.
     */
    override fun onDestroyView() {
        // 通知首页刷新数据
        validateViewModel.homeRefreshEvent.postValue((1..100).random())
        super.onDestroyView()
        // Drops the bridge after super, so a later WebView callback finds null and does not reach
        // the old bridge.
        jsBridge = null
    }

    /**
     * Both overrides return constants that FragmentBase reads.
     */
    override fun isDraggable() = false
    override fun isFullScreen() = true
    companion object {
        /**
         * Stores the URL through webUrl's setter. That replaces the arguments bundle, so this must
         * be the only argument set on the fragment.
         */
        fun newInstance(webUrl: String): FapiaoValidateFragment {
            val fragment = FapiaoValidateFragment()
            fragment.webUrl = webUrl
            return fragment
        }
    }
}
