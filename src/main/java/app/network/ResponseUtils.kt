/*
 * Runs suspend API calls and maps them to sealed results. stateResponse turns the ApiResponse
 * envelope into ApiResult, and wxStateResponse turns WXApiResponse into WxApiResult. Both convert
 * a thrown Exception into Failure with the shared default message.
 */
package app.network

import splitties.init.appCtx
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.network.response.ApiResponse
import com.nortator.fapiaohezi.network.response.WXApiResponse

object ResponseUtils {

    /**
     * Read from resources once, on first use of the object, so appCtx must already be set by then.
     */
    val defaultErrorMessage: String = appCtx.resources.getString(R.string.request_error_default)

    suspend fun <T> stateResponse(
            block: suspend () -> ApiResponse<T>
    ): ApiResult<T> {
        return try {
            val response = block()
            // Only code 1 counts as success. Any other code, including 0, becomes Error, with an
            // empty message if none was given.
            if (response.code == 1) {
                ApiResult.Success(response.data)
            } else {
                ApiResult.Error(response.code, response.message ?: "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult.Failure(e, defaultErrorMessage)
        }
    }

    suspend fun <T> wxStateResponse(block: suspend () -> WXApiResponse<T>): WxApiResult<T> {
        return try {
            val response = block()
            // An errcode of 0 yields Success holding only the item list, and data stays null.
            if (response.errcode == 0) {
                WxApiResult.Success(itemList = response.item_list)
            } else {
                // A nonzero errcode still becomes Success when access_token is non-empty, carrying
                // the token and expiry instead of items.
                if (!response.access_token.isNullOrEmpty()) {
                    WxApiResult.Success(accessToken = response.access_token, expiresIn = response.expires_in)
                } else {
                    WxApiResult.Error(response.errcode, response.errmsg ?: "")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            WxApiResult.Failure(e, defaultErrorMessage)
        }
    }

}
