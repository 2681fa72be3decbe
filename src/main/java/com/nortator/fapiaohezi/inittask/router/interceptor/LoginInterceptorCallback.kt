/*
 * Continues or fails a navigation held back by LoginInterceptor, based on the outcome of the login
 * screen.
 */
package com.nortator.fapiaohezi.inittask.router.interceptor

import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterInterceptor
import com.xiaojinzi.component.impl.RouterResult
import com.xiaojinzi.component.support.CallbackAdapter

class LoginInterceptorCallback(private val chain: RouterInterceptor.Chain) : CallbackAdapter() {

    override fun onSuccess(result: RouterResult) {
        // Proceeds with the original, untouched request, so the first target opens after login.
        chain.proceed(chain.request())
    }

    override fun onError(errorResult: RouterErrorResult) {
        chain.callback().onError(Throwable("login fail"))
    }
}
