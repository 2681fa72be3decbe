/*
 * Receives link targets clicked in page JavaScript, logs each, and shows a toast for any target
 * not starting with http.
 */
package app.email.urlintercept

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.dialog.ToastHelper

class PdfClickBridge(
    private val context: Context,
    private val webView: WebView
) {
    @JavascriptInterface
    fun onPdfClick(href: String) {
        Log.d("bruce_xml", "onPdfClick: $href")

        // The prefix also matches https, so blob: or data: targets fall through to the toast.
        if (href.startsWith("http")) {
            // http 链接在这里不做处理
        } else {
            // blob 或 data
            ToastHelper.fpToast("检测到 PDF(blob/data)，需要特殊处理")

        }
    }


}
