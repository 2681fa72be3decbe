package app.attachment

import app.jsbridge.JsMessageListener
import jsbridge.JsBridge
import jsbridge.JsCallback

// 情况说明页的网页桥写法：回复网页、默认消息处理、参数表不为 null 的 JsHandler

/** 把 [data] 回复给网页 */
fun JsCallback.reply(data: Map<String, Any>) = onResult(HashMap(data))

/** 同 [reply] */
fun JsCallback.complete(data: Map<String, Any>) = onResult(HashMap(data))

/** 网页 postMessage 的内容交给 [listener] */
fun JsBridge.setDefaultHandler(listener: JsMessageListener) = setLogger { listener.onPostMessage(it) }

/** 注册参数表不为 null 的 [handler]（网页没传参数时给空表） */
fun JsBridge.registerHandler(name: String, handler: app.jsbridge.JsHandler) =
    registerHandler(name, jsbridge.JsHandler { params, callback ->
        handler.handle(HashMap<String?, Any?>(params ?: emptyMap()), callback)
    })
