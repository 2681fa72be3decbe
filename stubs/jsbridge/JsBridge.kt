// Stand-in for the JS bridge library the app's web pages talk through (unidentified; minified as ef.JsBridge /
// ef.JsCallback / ef.JsHandler, also imported as jsbridge.*; not served by any registry). Written from this app's
// callers (free_composing, webview/CommonWebViewActivity, validate/FapiaoValidateFragment,
// attachment/SituationExplanationDialog): a two-way bridge over WebView.addJavascriptInterface + evaluateJavascript.
//
// JS side (injected into the page as window.JSBridge, also window.WebViewJavascriptBridge when free):
//   JSBridge.callHandler(name, params, function (data) {...})   -> the Kotlin JsHandler registered under name
//   JSBridge.registerHandler(name, function (params, respond) {...; respond(data)})   (or return data)
//   JSBridge.postMessage(text)                                   -> the JsLogger
// Kotlin side: registerHandler(name, JsHandler), call(name, params, JsCallback), setLogger(JsLogger) (or
// setLogHandler(JsLogCallback / JsHandler)), JsCallback.respond(map),
// onPageStarted(). Parameters and results travel as JSON objects (read with Gson: numbers arrive as Double).
package jsbridge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** 网页调用的 Kotlin 方法 */
fun interface JsHandler {
    fun handle(params: HashMap<String, Any>?, callback: JsCallback)
}

/** 结果回调: 给网页的回复, 或网页给 Kotlin 调用的回复 (网页没有回复时为 null) */
fun interface JsCallback {
    fun onResult(data: HashMap<String, Any>?)

    /** 回复网页（同 [onResult]；值为 null 的项不送） */
    fun respond(data: Map<String, Any?>?) =
        onResult(data?.let { map -> HashMap<String, Any>().apply { map.forEach { (k, v) -> if (v != null) put(k, v) } } })
}

/** 日志回调（free_composing 的 JsLogHandler 实现）：网页 postMessage 的内容及桥的提示 */
fun interface JsLogCallback {
    fun post(string: String)
}

/** 网页 postMessage 的内容及桥的提示 */
fun interface JsLogger {
    fun log(message: String)
}

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class JsBridge(private val context: Context?, private val webView: WebView) {

    private val handlers = ConcurrentHashMap<String, JsHandler>()
    private val pending = ConcurrentHashMap<String, JsCallback>()
    private val sequence = AtomicInteger()
    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var logger: JsLogger? = null

    init {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(NativeInterface(), NATIVE_NAME)
        evaluate("")
    }

    /** 注册网页可调用的方法 */
    fun registerHandler(name: String, handler: JsHandler) {
        handlers[name] = handler
    }

    fun setLogger(logger: JsLogger?) {
        this.logger = logger
    }

    fun setLogHandler(callback: JsLogCallback?) {
        logger = callback?.let { c -> JsLogger { message -> c.post(message) } }
    }

    /** 日志交给一个 JsHandler（参数 {"message": 内容}），如 free_composing 的 JsLogHandler */
    fun setLogHandler(handler: JsHandler?) {
        logger = handler?.let { h -> JsLogger { message -> h.handle(hashMapOf("message" to message), JsCallback { }) } }
    }

    /** 调用网页用 JSBridge.registerHandler 注册的方法; 回复交给 [callback] */
    fun call(name: String, params: Map<String, Any?>?, callback: JsCallback?) {
        val id = "native_" + sequence.incrementAndGet()
        if (callback != null) pending[id] = callback
        evaluate("window.JSBridge._nativeCall(${gson.toJson(name)}, ${params?.let { gson.toJson(it) } ?: "null"}, ${gson.toJson(id)});")
    }

    /** 新页面开始加载: 旧页面不会再回复, 丢掉等待中的调用, 并给新页面装上 JS 端 */
    fun onPageStarted() {
        pending.clear()
        evaluate("")
    }

    private fun evaluate(script: String) {
        val js = SHIM + script
        runOnMain { webView.evaluateJavascript(js, null) }
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** 页面已关闭 (Activity 结束) 时不再处理网页的调用 */
    private fun hostGone(): Boolean {
        val activity = context as? Activity ?: return false
        return activity.isFinishing || activity.isDestroyed
    }

    @Suppress("UNCHECKED_CAST")
    private fun parse(json: String?): HashMap<String, Any>? {
        if (json.isNullOrEmpty() || json == "null") return null
        return runCatching { gson.fromJson(json, HashMap::class.java) as HashMap<String, Any>? }
            .getOrElse {
                logger?.log("JSBridge: not a JSON object: $json")
                null
            }
    }

    /** 网页可见的对象 (window.__JSBridgeNative); 这些方法在 WebView 的后台线程上被调用 */
    private inner class NativeInterface {

        @JavascriptInterface
        fun invoke(name: String?, params: String?, callbackId: String?) {
            val data = parse(params)
            runOnMain {
                if (hostGone()) return@runOnMain
                val reply = ReplyToPage(callbackId)
                val handler = name?.let { handlers[it] }
                if (handler == null) {
                    logger?.log("JSBridge: no handler for $name")
                    reply.onResult(null)
                    return@runOnMain
                }
                handler.handle(data, reply)
            }
        }

        @JavascriptInterface
        fun respond(callbackId: String?, data: String?) {
            val callback = callbackId?.let { pending.remove(it) } ?: return
            val result = parse(data)
            runOnMain { callback.onResult(result) }
        }

        @JavascriptInterface
        fun postMessage(message: String?) {
            val text = message ?: return
            runOnMain { logger?.log(text) }
        }
    }

    /** 把 Kotlin 的回复送回网页的回调 (只送一次; 网页没要回复时什么都不送) */
    private inner class ReplyToPage(private val callbackId: String?) : JsCallback {
        private var replied = false

        override fun onResult(data: HashMap<String, Any>?) {
            if (callbackId == null || replied) return
            replied = true
            evaluate("window.JSBridge._nativeResponse(${gson.toJson(callbackId)}, ${data?.let { gson.toJson(it) } ?: "null"});")
        }
    }

    private companion object {
        const val NATIVE_NAME = "__JSBridgeNative"

        /** 网页里的 JS 端; 已装过则不重复装 */
        val SHIM = """
            (function () {
              if (window.JSBridge && window.JSBridge._isNativeBridge) return;
              var nativeBridge = window.$NATIVE_NAME;
              if (!nativeBridge) return;
              var callbacks = {}, handlers = {}, seq = 0;
              var bridge = {
                _isNativeBridge: true,
                registerHandler: function (name, fn) { handlers[name] = fn; },
                callHandler: function (name, params, callback) {
                  if (typeof params === 'function') { callback = params; params = null; }
                  var id = null;
                  if (typeof callback === 'function') { id = 'js_' + (++seq); callbacks[id] = callback; }
                  nativeBridge.invoke(name, params == null ? null : JSON.stringify(params), id);
                },
                postMessage: function (message) {
                  nativeBridge.postMessage(typeof message === 'string' ? message : JSON.stringify(message));
                },
                _nativeResponse: function (id, data) {
                  var callback = callbacks[id];
                  if (callback) { delete callbacks[id]; callback(data); }
                },
                _nativeCall: function (name, params, id) {
                  var done = false;
                  var respond = function (data) {
                    if (done) return;
                    done = true;
                    nativeBridge.respond(id, data == null ? null : JSON.stringify(data));
                  };
                  var handler = handlers[name];
                  if (!handler) { respond(null); return; }
                  try {
                    var result = handler(params, respond);
                    if (result !== undefined) respond(result);
                  } catch (e) {
                    nativeBridge.postMessage('JSBridge: handler ' + name + ' failed: ' + e);
                    respond(null);
                  }
                }
              };
              window.JSBridge = bridge;
              if (!window.WebViewJavascriptBridge) window.WebViewJavascriptBridge = bridge;
              try { document.dispatchEvent(new Event('JSBridgeReady')); } catch (e) {}
            })();
        """.trimIndent()
    }
}
