/*
 * Shows an import log's email detail as an HTML card in a Compose WebView. renderEmailHtml reads a
 * bundled template from the top activity's assets and fills its placeholders with Gson JSON of the
 * record that matches the view model's current folder, using "{}" when the record is absent or
 * cannot be serialized. EmailWebviewCard feeds that string to an Accompanist web view state and
 * shows a thin progress bar while the page loads. It sizes the view from heightState, which is
 * passed with the view width to JsHeightCallback after each page finish. Every link click is taken
 * over: http and https URLs open an in-app fragment, any other scheme opens the system browser,
 * and long presses on images report the image URL to the caller.
 */
package app.importlog.ui

import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.email.urlintercept.UrlInterceptorFragment
import app.fapiao.detail.openSystemBrowser
import app.inbox.ui.InboxTab
import app.util2.BuildInfo
import com.blankj.utilcode.util.ActivityUtils
import com.google.accompanist.web.AccompanistWebViewClient
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewStateWithHTMLData
import com.google.gson.Gson
import com.nortator.fapiaohezi.email.import_log.ImportLogDetailViewModel
import valbevik.orFalse
import ui.theme.Blue2

/**
 * onImageLongPress receives the URL of the image under a long press, or an empty string when the
 * hit test gives none.
 */
@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
@Composable
fun EmailWebviewCard(
    importLogDetailViewModel: ImportLogDetailViewModel,
    onImageLongPress: (String) -> Unit
) {
    // Starts at 0, so the WebView is laid out 0 dp tall until a value arrives; within this file,
    // the only code that receives this state is JsHeightCallback.
    val heightState = remember { mutableStateOf(0) }
    // Not remembered, so the asset is read and the placeholders are refilled on every
    // recomposition.
    val rendered = renderEmailHtml(importLogDetailViewModel)
    val webViewState = rememberWebViewStateWithHTMLData(
        data = rendered
    )

    // 进度条
    val loadingState = webViewState.loadingState
    if (loadingState is LoadingState.Loading) {
        LinearProgressIndicator(
            progress = loadingState.progress,
            modifier = Modifier.fillMaxWidth().height(2.dp),
            color = Blue2
        )
    }

    // Remembered, so one client instance survives recompositions, and it keeps the view model it
    // captured in the first composition.
    val webClient = remember {
        object : AccompanistWebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                importLogDetailViewModel.setSending(true)
                if (view != null) {
                    // 全高计算
                    val heightScript =
                        "(function() {\n" +
                        "\tvar body = document.body,\n" +
                        "\thtml = document.documentElement;\n" +
                        "\tvar height = document.querySelector('body').offsetHeight;\n" +
                        "\tvar width = html.scrollWidth;\n" +
                        "\tif (width > 0) return height;\n" +
                        "\telse return 0;\n" +
                        "})();"

                    // view.width is in pixels. The script returns the body's offsetHeight, or 0
                    // when the document's scrollWidth is not positive.
                    val width = view.width

                    // Only measure once the view has been laid out
                    if (width > 0) {
                        // Skipped while width is 0, so a page that finishes before layout leaves
                        // the height unchanged.
                        view.evaluateJavascript(heightScript, JsHeightCallback(width, heightState))
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Log.d("kim_import_log", "shouldOverrideUrlLoading: ${request?.url}")
                val shouldOpenBrowser = !request?.url?.toString()?.startsWith("http://").orFalse() &&
                        !request?.url.toString().startsWith("https://").orFalse()
                if (shouldOpenBrowser) {
                    // 直接打开浏览器
                    openSystemBrowser(ActivityUtils.getTopActivity(), "${request?.url}")
                } else {
                    // 打开APP内浏览器
                    val currentURL = "${request?.url}"
                    // Both ids are nullable: the email id comes from the inbox record and the
                    // import id comes from the other-import record, and either can be missing.
                    UrlInterceptorFragment.newInstance(
                        currentURL,
                        importWay = importLogDetailViewModel.getImportMethod(),
                        emailId = importLogDetailViewModel.getInboxDetail()?.email?.id,
                        importId = importLogDetailViewModel.getOtherDetail()?.other_import_log?.id
                    ).show(ActivityUtils.getTopActivity())
                }
                // Returning true for every URL means the WebView itself never leaves the rendered
                // template.
                return true
            }
        }
    }

    WebView(
        state = webViewState,
        modifier = Modifier
            .fillMaxWidth()
            .height(heightState.value.dp),
        captureBackPresses = false,
        client = webClient,
        onCreated = { webView ->
            with(webView) {
                settings.run {
                    // Needed for the height script that runs in onPageFinished.
                    javaScriptEnabled = true
                    loadWithOverviewMode = true // 加载HTML内容时是否设置缩放模式，并设置窗口为概览模式
                    allowFileAccess = false
                    allowContentAccess = true
                    domStorageEnabled = true // LocalStorage, sessionStorage
                    allowUniversalAccessFromFileURLs = false
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING // 自适应文本大小
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW // 严格模式: MIXED_CONTENT_NEVER_ALLOW; 兼容模式: MIXED_CONTENT_ALWAYS_ALLOW
                    // UA
                    userAgentString = "fapiaohezi/${BuildInfo.getVersionName()} $userAgentString"
                    // Every load skips the cache, so each template render is loaded fresh.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    setSupportZoom(true)
                    builtInZoomControls = true
                    displayZoomControls = false // 隐藏缩放按钮
                    useWideViewPort = true // 设置webview推荐使用的窗口 注:可多指缩放
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                    loadWithOverviewMode = true
                }
                // Returning true for ACTION_MOVE consumes drags, so the WebView's own handling of
                // moves is skipped. Down, up and other events still reach the WebView.
                setOnTouchListener { _, event ->
                    val moveAction =
                        (event?.action == MotionEvent.ACTION_MOVE)
                    moveAction
                }
                // The long click is consumed only when the hit is an image; otherwise false lets
                // normal long-press handling continue.
                setOnLongClickListener {
                    val result = (it as WebView).hitTestResult
                    if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
                        // result.extra is the image url
                        onImageLongPress.invoke(result.extra ?: "")
                        true
                    } else {
                        false
                    }
                }
                // Allows third-party cookies for this WebView only.
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
                // Enables debugging of WebView contents
                WebView.setWebContentsDebuggingEnabled(BuildInfo.isDebug())
            }
        }
    )
}

/**
 * "${type}" and "${contact_us}" are replaced bare. The quoted forms '${email}', '${import_log}'
 * and '${spam}' are replaced together with their quotes, so they become JSON object literals in
 * the page. Every folder branch fills all three quoted placeholders.
 */
fun renderEmailHtml(importLogDetailViewModel: ImportLogDetailViewModel): String {
    // Needs a top activity. The reader is closed by use on the next line.
    val reader = ActivityUtils.getTopActivity().assets.open("email_template.html").bufferedReader()
    val rendered = reader.use { it.readText() }
    var html = rendered.replace("\${type}", importLogDetailViewModel.getCurrentFolder().typeDesc)

    val inboxDetail = importLogDetailViewModel.getInboxDetail()
    val otherDetail = importLogDetailViewModel.getOtherDetail()
    val spamDetail = importLogDetailViewModel.getSpamDetail()
    when (importLogDetailViewModel.getCurrentFolder()) {
        InboxTab.INBOX -> {
            if (inboxDetail?.email == null) {
                html = html.replace("'\${email}'", "{}")
            } else {
                inboxDetail.email?.let {
                    // runCatching turns any Gson failure into the "{}" fallback instead of an
                    // exception.
                    val emailJson = kotlin.runCatching {
                        Gson().toJson(it)
                    }
                    if (emailJson.isSuccess) {
                        html = html.replace("'\${email}'", "${emailJson.getOrThrow()}")
                    }
                    // This check and the isSuccess check are mutually exclusive, so exactly one
                    // replacement runs.
                    if (emailJson.exceptionOrNull() != null) {
                        html = html.replace("'\${email}'", "{}")
                    }
                }
            }
            if (inboxDetail?.email?.import_log == null) {
                html = html.replace("'\${import_log}'", "{}")
            } else {
                inboxDetail.email?.import_log?.let {
                    val importLogJson = kotlin.runCatching {
                        Gson().toJson(it)
                    }
                    if (importLogJson.isSuccess) {
                        html = html.replace("'\${import_log}'", "${importLogJson.getOrThrow()}")
                    }
                    if (importLogJson.exceptionOrNull() != null) {
                        html = html.replace("'\${import_log}'", "{}")
                    }
                }
            }
            // The inbox folder has no spam record, so this placeholder is always empty here.
            html = html.replace("'\${spam}'", "{}")
        }
        // Only the other-import log is used here; the email placeholder is always "{}".
        InboxTab.OTHERS -> {
            html = html.replace("'\${email}'", "{}")
            if (otherDetail?.other_import_log == null) {
                html = html.replace("'\${import_log}'", "{}")
            } else {
                otherDetail.other_import_log?.let {
                    val importLogJson = kotlin.runCatching {
                        Gson().toJson(it)
                    }
                    if (importLogJson.isSuccess) {
                        html = html.replace("'\${import_log}'", "${importLogJson.getOrThrow()}")
                    }
                    if (importLogJson.exceptionOrNull() != null) {
                        html = html.replace("'\${import_log}'", "{}")
                    }
                }
            }
            html = html.replace("'\${spam}'", "{}")
        }
        // Only spam_email is used in the trash folder; the email and import log placeholders are
        // both emptied.
        InboxTab.TRASH -> {
            html = html.replace("'\${email}'", "{}")
            html = html.replace("'\${import_log}'", "{}")
            if (spamDetail?.spam_email == null) {
                html = html.replace("'\${spam}'", "{}")
            } else {
                spamDetail.spam_email?.let {
                    val spamJson = kotlin.runCatching {
                        Gson().toJson(it)
                    }
                    if (spamJson.isSuccess) {
                        html = html.replace("'\${spam}'", "${spamJson.getOrThrow()}")
                    }
                    if (spamJson.exceptionOrNull() != null) {
                        html = html.replace("'\${spam}'", "{}")
                    }
                }
            }
        }
    }

    // Filled with a fixed support-page string, replaced bare like ${type}.
    html = html.replace("\${contact_us}", "https://support.example/s/contact")

    Log.d("kim_detail", "renderEmailHtml: $html")

    return html
}
