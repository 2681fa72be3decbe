/*
 * Three-way outcome of an API call: a possibly null payload, a server error code with message, or
 * a thrown exception.
 */
package app.network

sealed interface ApiResult<T> {
    class Success<T>(
        val data: T?,
    ): ApiResult<T>
    class Error<T>(
        val code: Int,
        val msg: String,
    ): ApiResult<T>
    class Failure<T>(
        val throwable: Throwable,
        val msg: String,
    ): ApiResult<T>
}
