/*
 * Answers a JavaScript bridge request with device and account data: the logged-in user is
 * serialized to JSON and the callback receives platform, version code, a fixed zero safe-area gap,
 * that JSON and VIP status.
 */
package app.attachment

import android.util.Log
import app.jsbridge.JsCallback
import app.jsbridge.JsHandler
import app.login.AccountStore
import app.util2.BuildInfo
import com.google.gson.Gson
import com.nortator.fapiaohezi.network.response.UserBean

internal class DeviceInfoHandler : JsHandler {

    override fun handle(map: HashMap<String?, Any?>, callback: JsCallback) {
        Log.d("JSBridge", "DeviceLoadJavascriptSuccess called")

        val userBean = AccountStore.getLoginUser()

        // Stays empty when no user is logged in or Gson throws, so the page always gets a string.
        var str = ""

        if (userBean != null) {
            runCatching { Gson().toJson(userBean) }
                .onSuccess { gson ->
                    str = gson
                    Log.d("JSBridge", "DeviceLoadJavascriptSuccess userBean: $str")
                }
        }

        val response = hashMapOf(
            "result" to "Android",
            "build" to BuildInfo.getVersionCode(),
            "bottomSafeAreaGap" to 0,
            "user" to str,
            "isVip" to AccountStore.isVipActive()
        )
        callback.complete(response)
    }
}
