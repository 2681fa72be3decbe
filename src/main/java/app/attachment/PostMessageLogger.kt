package app.attachment

import android.util.Log
import app.jsbridge.JsMessageListener

private class PostMessageLogger : JsMessageListener {

    override fun onPostMessage(string: String) {
        Log.d("JSBridge", "post: $string")
    }
}
