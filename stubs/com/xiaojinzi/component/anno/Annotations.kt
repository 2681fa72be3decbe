// Stand-in for the Component router's annotations (com.xiaojinzi.component.anno, Component by xiaojinzi123;
// not served by any registry). Written from this app's callers. Read at run time by the stand-in Router.
package com.xiaojinzi.component.anno

import com.xiaojinzi.component.impl.RouterInterceptor
import kotlin.reflect.KClass

/**
 * 标记一个 Activity 为路由目标: [hostAndPath] 如 "fp/login"。
 * 跳转前依次执行 [interceptors] (类) 与 [interceptorNames] (@InterceptorAnno 的名字)。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RouterAnno(
    val hostAndPath: String,
    val interceptors: Array<KClass<out RouterInterceptor>> = [],
    val interceptorNames: Array<String> = [],
)

/** 路由参数的 key (RouterApi 方法参数) */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class ParameterAnno(val value: String)

/** 给拦截器起名字, 供 [RouterAnno.interceptorNames] 引用 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class InterceptorAnno(val value: String)
