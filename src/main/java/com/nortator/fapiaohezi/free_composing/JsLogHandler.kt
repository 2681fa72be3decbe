/*
 * Writes each string posted from the bridge to the debug log under the JSBridge tag.
 */
package com.nortator.fapiaohezi.free_composing

import android.util.Log
import jsbridge.JsLogCallback

/**
 * JSBridge基础处理器 - 日志处理器
 */
class JsLogHandler : JsLogCallback {
    override fun post(string: String) {
        Log.d("JSBridge", "post: $string")
    }
}
