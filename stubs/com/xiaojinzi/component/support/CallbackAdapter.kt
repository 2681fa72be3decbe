// Stand-in for com.xiaojinzi.component.support.CallbackAdapter (Component router; not served by any registry):
// a Callback whose methods do nothing, so callers override only what they need.
package com.xiaojinzi.component.support

import com.xiaojinzi.component.impl.Callback
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterRequest
import com.xiaojinzi.component.impl.RouterResult

open class CallbackAdapter : Callback {
    override fun onSuccess(result: RouterResult) {}
    override fun onError(errorResult: RouterErrorResult) {}
    override fun onEvent(result: RouterResult?, errorResult: RouterErrorResult?) {}
    override fun onCancel(request: RouterRequest?) {}
}
