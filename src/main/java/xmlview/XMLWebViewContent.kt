/*
 * Shows a page in an accompanist WebView and sets up the Android WebView once it is created. A
 * null url is replaced by an empty string.
 */
package xmlview

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.web.WebView as ComposeWebView
import com.google.accompanist.web.rememberWebViewState

/**
 * 浏览 XML 电子发票文件：用网页控件打开文件地址（可缩放）
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun XMLWebViewContent(url: String?, modifier: Modifier = Modifier) {
    val state = rememberWebViewState(url = url ?: "")
    // Wide viewport together with overview mode lays the page out at its full width and zooms out
    // to fit. Pinch zoom stays on, while the on-screen zoom buttons are hidden.
    ComposeWebView(
        state = state,
        modifier = modifier,
        onCreated = { webView: WebView ->
            webView.settings.javaScriptEnabled = true
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.setSupportZoom(true)
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = false
        },
    )
}
