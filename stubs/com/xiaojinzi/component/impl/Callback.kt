// Stand-in for com.xiaojinzi.component.impl.Callback and its result types (Component router; not served by any
// registry). Written from this app's callers (CallbackAdapter overrides in app/videopreview, qrcode, ...).
package com.xiaojinzi.component.impl

/**
 * 一次路由的结果回调。[onSuccess] 或 [onError] 之后总跟一次 [onEvent];
 * 发起方 (Activity/Fragment) 在路由完成前销毁时只回调 [onCancel]。
 */
interface Callback {
    fun onSuccess(result: RouterResult)
    fun onError(errorResult: RouterErrorResult)
    fun onEvent(result: RouterResult?, errorResult: RouterErrorResult?)
    fun onCancel(request: RouterRequest?)
}

/** 成功: 发起时的请求与拦截器处理后真正执行的请求 */
class RouterResult(val originalRequest: RouterRequest, val finalRequest: RouterRequest) {
    override fun toString(): String = "RouterResult(${finalRequest.hostAndPath})"
}

/** 失败: 原因在 [error] */
class RouterErrorResult(val originalRequest: RouterRequest?, val error: Throwable) {
    override fun toString(): String = "RouterErrorResult(${originalRequest?.hostAndPath}, $error)"
}

/** 没有 Activity 注册这个 hostAndPath, 或发起方无法跳转 */
class NavigationFailException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

/** 带结果的跳转返回的 resultCode 与期望的不一致 */
class ActivityResultException(message: String) : RuntimeException(message)
