// Stand-in for the Component router's RouterApi annotations (com.xiaojinzi.component.anno.router; not served by
// any registry). Written from this app's callers (inittask/router/RouterApi.kt). They describe a @RouterApiAnno
// interface whose implementation "<Interface>RouterApiGenerated" Router.withApi returns.
package com.xiaojinzi.component.anno.router

/** 路由 api 接口 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RouterApiAnno

/** 方法对应的 hostAndPath */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class HostAndPathAnno(val value: String)

/** 跳转方式: 需要结果时只在 resultCode 等于 [resultCodeMatch] 时算成功 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class NavigateAnno(val resultCodeMatch: Int = Int.MIN_VALUE)

/** 跳转带 requestCode (未给值时随机) */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RequestCodeAnno(val value: Int = Int.MIN_VALUE)
