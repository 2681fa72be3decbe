package com.nortator.fapiaohezi.webview

import android.util.Log
import ef.b_2

class JsBridgeLogger : b_2 {
    override fun a(string: String) {
        Log.d("JSBridge", "post: $string")
    }
}
