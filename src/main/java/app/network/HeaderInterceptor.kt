/*
 * Replaces the headers of every outgoing request. buildHeaders gathers a device token, user agent,
 * client id, an optional authorization value and the App-Info string from buildAppInfo, and
 * intercept installs them before proceeding. The headers are rebuilt on each request, so a user id
 * stored mid-session appears on the next call.
 */
package app.network

import app.login.AccountStore
import app.startup.RouteTracker
import app.util2.AppSettings
import app.util2.BuildInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import java.io.IOException
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor: Interceptor {

    fun buildHeaders(): Headers {
        val headersMap: MutableMap<String, String> = mutableMapOf()
        // A missing device token is sent as an empty value rather than leaving the header out.
        headersMap.put("device-token", RouteTracker.deviceToken() ?: "")
        headersMap.put("User-Agent", "fapiao/${BuildInfo.getVersionName()} (${BuildInfo.getApplicationID()}; Android ${DeviceUtils.getSDKVersionName()}) Alamofire/5.6.2")
        headersMap.put("clientid", "YOUR_CLIENT_ID")
        // userId
        if (AccountStore.hasStoredUserId()) {
            // The header is added only when a stored user id exists, and that id itself is the
            // authorization value.
            headersMap.put("authorization", AccountStore.getStoredUserId())
        }
        headersMap.put("App-Info", buildAppInfo())
        return headersMap.toHeaders()
    }

    fun buildAppInfo(): String {
        // Semicolon-separated key:value pairs. null2Length0 turns a null manufacturer, model or
        // device name into empty text.
        return "device_brand:${StringUtils.null2Length0(DeviceUtils.getManufacturer())}; system_platform:Android; system_version:${DeviceUtils.getSDKVersionName()}; bundle_id:${AppUtils.getAppPackageName()}; device_model:${StringUtils.null2Length0(AppSettings.modelName)}; device_name:${StringUtils.null2Length0(BuildInfo.getDeviceName())}; device_id:${BuildInfo.getDeviceId()}; app_version:${BuildInfo.getVersionName()}; app_build:${BuildInfo.getVersionCode()}; dispatch_channel:App Store;"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
                .headers(buildHeaders())
        return chain.proceed(requestBuilder.build())
    }

}
