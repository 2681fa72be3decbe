/*
 * Outcome of a WXApiResponse call. Success holds either an item list or a token with its expiry,
 * Error holds errcode and message, and Failure holds the exception.
 */
package app.network

sealed interface WxApiResult<T> {
    class Success<T>(
            val data: T? = null,
            val itemList: List<T>? = null,
            val accessToken: String? = null,
            val expiresIn: String? = null
    ) : WxApiResult<T>
    class Error<T>(
            val code: Int,
            val msg: String
    ) : WxApiResult<T>
    class Failure<T>(
            val throwable: Throwable,
            val msg: String
    ) : WxApiResult<T>
}
