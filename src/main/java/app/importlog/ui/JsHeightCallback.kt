/*
 * Takes a page height string returned by a WebView script evaluation, parses it, and writes
 * positive values into a Compose state that the caller observes.
 */
package app.importlog.ui

import android.util.Log
import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ScreenUtils

class JsHeightCallback(
    private val width: Int,
    private val heightState: MutableState<Int>
) : ValueCallback<String?> {
    private fun handleHeightResult(result: String?) {
        val realWidth = width
        // Null or non-integer text such as "12.5" returns here, so nothing is logged.
        val values = result?.toIntOrNull() ?: return
        val screenWidth = ScreenUtils.getScreenWidth()
        // A zero or negative height leaves the previous state value in place.
        if (values > 0) {
            heightState.value = values
        }
        Log.d(
            "kim_import_log",
            "onPageFinished: webview size: [$realWidth, $values], screenWidth: $screenWidth"
        )
    }

    override fun onReceiveValue(value: String?) {
        handleHeightResult(value)
    }
}
