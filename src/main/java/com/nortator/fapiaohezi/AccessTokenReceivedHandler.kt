/*
 * Passes the access token from a successful result to the optional callback, or returns null if
 * none is set.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope
import app.network.WxApiResult

class AccessTokenReceivedHandler(
    private val callback: ((String) -> Unit)?,
    private val result: WxApiResult<Any?>
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // A null token is passed as an empty string, and the cast throws unless result is a
        // Success.
        return callback?.invoke((result as WxApiResult.Success).accessToken.orEmpty())
    }
}
