/*
 * Writes JS bridge log messages to Logcat at debug level.
 */
package com.nortator.fapiaohezi.webview

import android.util.Log
import jsbridge.JsLogCallback

class JsBridgeLogger : JsLogCallback {
    override fun post(string: String) {
        Log.d("JSBridge", "post: $string")
    }
}
