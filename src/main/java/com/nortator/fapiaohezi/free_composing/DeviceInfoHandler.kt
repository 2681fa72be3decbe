/*
 * Replies to a bridge request with one map: platform name, version code, a zero bottom safe-area
 * gap, the logged-in user as JSON and the VIP flag.
 */
package com.nortator.fapiaohezi.free_composing

import android.util.Log
import com.google.gson.Gson
import jsbridge.JsCallback
import jsbridge.JsHandler
import app.login.AccountStore
import app.util2.BuildInfo.getVersionCode

/**
 * 设备信息处理器 - 获取设备信息和用户信息
 */
class DeviceInfoHandler : JsHandler {
    override fun handle(map: HashMap<String, Any>?, callback: JsCallback) {
        Log.d("JSBridge", "DeviceLoadJavascriptSuccess called")
        val userBean = AccountStore.loginUser
        // Left empty when nobody is logged in or Gson throws, so "user" is then an empty string.
        var userJson = ""
        if (userBean != null) {
            runCatching { Gson().toJson(userBean) }.onSuccess { json ->
                userJson = json
                Log.d("JSBridge", "DeviceLoadJavascriptSuccess userBean serialized")
            }
        }
        val deviceBean = hashMapOf(
            "result" to "Android",
            "build" to getVersionCode(),
            "bottomSafeAreaGap" to 0,
            "user" to userJson,
            "isVip" to AccountStore.isVipActive
        )
        callback.respond(deviceBean)
    }
}
