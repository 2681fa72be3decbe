// Stand-in for com.xiaojinzi.component.impl.RouterInterceptor (Component router; not served by any registry).
// Written from this app's callers (inittask/router/interceptor/*).
package com.xiaojinzi.component.impl

/**
 * 路由拦截器: 在目标 Activity 启动前执行, 调 [Chain.proceed] 放行,
 * 或调 [Chain.callback] 的 onError 终止这次跳转。可以异步放行 (如先登录)。
 */
interface RouterInterceptor {

    fun intercept(chain: Chain)

    interface Chain {
        /** 当前请求 */
        fun request(): RouterRequest

        /** 交给下一个拦截器, 最后一个之后启动目标 Activity */
        fun proceed(request: RouterRequest)

        /** 这次跳转的结束回调 */
        fun callback(): Callback
    }

    /** 拦截链的结束回调 */
    interface Callback {
        fun onSuccess(result: RouterResult)
        fun onError(error: Throwable)
        fun isComplete(): Boolean
    }
}
