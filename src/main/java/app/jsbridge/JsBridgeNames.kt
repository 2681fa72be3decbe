package app.jsbridge

/*
 * 情况说明页（app.attachment）里网页桥的名字：回调即 jsbridge.JsCallback；
 * 这里的 JsHandler 收到的参数表不为 null（网页没传参数时为空表），JsMessageListener 收网页 postMessage 的内容。
 */
typealias JsCallback = jsbridge.JsCallback

/** 网页调用的 Kotlin 方法（参数表不为 null） */
interface JsHandler {
    fun handle(map: HashMap<String?, Any?>, callback: JsCallback)
}

/** 网页 postMessage 的内容 */
interface JsMessageListener {
    fun onPostMessage(string: String)
}
