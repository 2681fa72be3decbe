/*
 * Logs each message posted through the JavaScript bridge under the JSBridge tag and does nothing
 * else.
 */
package app.attachment

import android.util.Log
import app.jsbridge.JsMessageListener

internal class PostMessageLogger : JsMessageListener {

    override fun onPostMessage(string: String) {
        Log.d("JSBridge", "post: $string")
    }
}
