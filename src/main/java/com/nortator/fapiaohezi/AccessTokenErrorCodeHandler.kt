/*
 * Forwards an error result's code and message to the optional callback, and returns null when no
 * callback is set.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope
import app.network.WxApiResult

class AccessTokenErrorCodeHandler(
    private val callback: ((Int, String) -> Unit)?,
    private val result: WxApiResult<Any?>
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // The cast throws unless result is a WxApiResult.Error.
        return callback?.invoke((result as WxApiResult.Error).code, result.msg)
    }
}
