// Stand-in for com.xiaojinzi.component.anno.support.ComponentGeneratedAnno (Component router; not served by any
// registry): marks classes the router's code generator wrote, such as RouterApiRouterApiGenerated.
package com.xiaojinzi.component.anno.support

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ComponentGeneratedAnno
