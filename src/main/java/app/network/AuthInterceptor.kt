/*
 * Watches every response in the OkHttp chain without changing it. When a 2xx body parses as an
 * ApiResponse with code -401, it posts true to the shared view model's refreshing flag.
 */
package app.network

import app.fapiao.detail.FapiaoViewModel
import com.google.gson.Gson
import com.nortator.fapiaohezi.network.response.ApiResponse
import java.io.IOException
import valbevik.KoinHelper
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {

    val userViewModel: FapiaoViewModel = KoinHelper.sharedViewModel()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val response = chain.proceed(request)
        if (response.code in 200..299) {
            // peekBody copies the body without consuming it, so later readers still get the full
            // stream.
            val responseJson = response.peekBody(Long.MAX_VALUE).string()
            val result = runCatching { Gson().fromJson(responseJson, ApiResponse::class.java) }
            // A body that isn't valid JSON makes runCatching hold a failure, so the response still
            // passes through with no flag posted.
            if (result.isSuccess && result.getOrNull()?.code == -401) {
                userViewModel.refreshing.postValue(true)
            }
        }
        return response
    }

}
