// Stand-in for com.xiaojinzi.component.impl.Router (Component router; not served by any registry), written from this
// app's callers: Router.with(Context|Fragment) builds a Navigator; Router.withApi(X::class.java) returns the generated
// implementation "<X>RouterApiGenerated" of a @RouterApiAnno interface (e.g. inittask/router/RouterApiRouterApiGenerated).
package com.xiaojinzi.component.impl

import android.content.Context
import androidx.fragment.app.Fragment
import java.util.concurrent.ConcurrentHashMap

object Router {

    private val apis = ConcurrentHashMap<Class<*>, Any>()

    @JvmStatic
    fun with(context: Context?): Navigator = Navigator(context, null)

    @JvmStatic
    fun with(fragment: Fragment): Navigator = Navigator(null, fragment)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> withApi(apiClass: Class<T>): T = apis.getOrPut(apiClass) {
        val impl = try {
            Class.forName(apiClass.name + "RouterApiGenerated", true, apiClass.classLoader)
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException("no generated implementation ${apiClass.name}RouterApiGenerated", e)
        }
        impl.getDeclaredConstructor().newInstance()
    } as T
}
