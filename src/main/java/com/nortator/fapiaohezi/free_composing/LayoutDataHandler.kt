/*
 * Replies to a bridge request with the current reimbursement data serialized to JSON, plus a
 * noGenerateCover flag set to 1.
 */
package com.nortator.fapiaohezi.free_composing

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import jsbridge.JsCallback
import jsbridge.JsHandler

/**
 * 布局数据处理器 - 获取报销数据
 */
class LayoutDataHandler : JsHandler {
    override fun handle(map: HashMap<String, Any>?, callback: JsCallback) {
        Log.d("JSBridge", "getLayoutData called: ${map?.toString()}")
        val reimbursementBean = FreeComposingActivity.reimbursementBean()
        // When there is no reimbursement data or serialization throws, respond is never called, so
        // the callback gets no reply.
        if (reimbursementBean != null) {
            runCatching { GsonUtils.toJson(reimbursementBean) }.onSuccess { json ->
                Log.d("JSBridge", "getLayoutData success: $json")
                val map = hashMapOf(
                    "reimbursement" to json,
                    "noGenerateCover" to 1
                )
                callback.respond(map)
            }
        }
    }
}
