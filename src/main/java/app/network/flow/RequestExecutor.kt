/*
 * Hands a suspending API call to ResponseUtils.stateResponse and returns the ApiResult it
 * produces.
 */
package app.network.flow

import app.network.ApiResult
import app.network.ResponseUtils
import com.nortator.fapiaohezi.network.response.ApiResponse

open class RequestExecutor {
    suspend fun <T> execute(
        rawResponse: suspend () -> ApiResponse<T>,
    ): ApiResult<T> {
        return ResponseUtils.stateResponse(rawResponse)
    }
}
