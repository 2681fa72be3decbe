/*
 * Packages a failed API result as a suspend action that passes its code and message to an optional
 * callback.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import app.network.WxApiResult
import kotlinx.coroutines.CoroutineScope

class ErrorResultCallback(
    val callback: ((Int, String) -> Unit)?,
    val result: WxApiResult<WechatFapiaoCardResponse>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Precondition: result must be a WxApiResult.Error, or this cast throws.
        callback?.invoke((result as WxApiResult.Error).code, result.msg)
    }
}
