/*
 * Lets a navigation continue only when a user id is stored. Otherwise it opens the login route for
 * a result from the request's activity, and LoginInterceptorCallback resumes the original
 * navigation only when login returns RESULT_OK. If the request has no activity, the chain fails
 * with NullActivityThrowable.
 */
package com.nortator.fapiaohezi.inittask.router.interceptor

import android.app.Activity
import app.login.AccountStore
import com.nortator.fapiaohezi.inittask.router.RouterMap
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.RouterInterceptor
import share.error.NullActivityThrowable

/**
 * 登录拦截器
 */
@InterceptorAnno("login_interceptor")
class LoginInterceptor : RouterInterceptor {
    override fun intercept(chain: RouterInterceptor.Chain) {
        val request = chain.request()
        val activity = request.rawOrTopActivity
        if (AccountStore.hasStoredUserId()) {
            chain.proceed(request)
        } else {
            activity?.let {
                // Match on RESULT_OK means any other result from the login screen goes to the
                // callback's error path.
                Router.with(it)
                    .hostAndPath(RouterMap.LOGIN)
                    .requestCodeRandom()
                    .forwardForResultCodeMatch(LoginInterceptorCallback(chain), Activity.RESULT_OK)
            } ?: run {
                chain.callback().onError(NullActivityThrowable("current activity null"))
            }
        }
    }
}
