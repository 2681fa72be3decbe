/*
 * Reports a failed result to the optional callback, using the fixed code -9999 with the failure's
 * own message.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope
import app.network.WxApiResult

class AccessTokenExceptionHandler(
    private val callback: ((Int, String) -> Unit)?,
    private val result: WxApiResult<Any?>
) : suspend (CoroutineScope) -> Unit? {

    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // The cast throws unless result is a WxApiResult.Failure.
        return callback?.invoke(-9999, (result as WxApiResult.Failure).msg)
    }
}
