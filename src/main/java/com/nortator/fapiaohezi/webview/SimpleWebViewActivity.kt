/*
 * Shows a single web page full-screen. onCreate reads the address from the launching intent's
 * EXTRA_URL extra, using an empty string when it is absent. It passes the address to a Compose
 * screen that wraps a WebView with JavaScript, DOM storage and database storage enabled.
 */
package com.nortator.fapiaohezi.webview

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.dialog.ActivityLoadingHelper

class SimpleWebViewActivity : ActivityLoadingHelper() {

    companion object {
        /**
         * Intent extra key that callers must use to pass the page address.
         */
        const val EXTRA_URL = "simple_webview_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra(EXTRA_URL) ?: ""

        setContent {
            SimpleWebViewContent(url)
        }
    }

    @Composable
    fun SimpleWebViewContent(url: String) {
        // The factory lambda is remembered per url. AndroidView runs it once to create the
        // WebView, so the page is loaded only when the view is created.
        AndroidView(
            factory = remember(url) {
                { context: Context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.databaseEnabled = true
                        settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        // A plain WebViewClient keeps link navigation inside this WebView instead
                        // of handing it to another app.
                        webViewClient = WebViewClient()
                        loadUrl(url)
                    }
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
