// Part of the stand-in for the Component router (com.xiaojinzi.component; not served by any registry): the route
// table. The real library fills it from generated module classes; this one reads the @RouterAnno of every activity
// the application's manifest declares (PackageManager), and finds interceptors by class or @InterceptorAnno name.
package com.xiaojinzi.component.impl

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.InterceptorAnno
import com.xiaojinzi.component.anno.RouterAnno

internal object RouterCenter {

    private const val TAG = "Component"

    private val routes = HashMap<String, Class<out Activity>>()
    private val duplicates = ArrayList<String>()
    private val namedInterceptors = HashMap<String, Class<out RouterInterceptor>>()
    private val interceptorInstances = HashMap<Class<*>, RouterInterceptor>()

    @Volatile
    private var scanned = false

    /** 第一次用到时 (或 Component.init 时) 读清单里的 Activity */
    fun ensureScanned(context: Context) {
        if (scanned) return
        synchronized(this) {
            if (scanned) return
            scan(context.applicationContext ?: context)
            scanned = true
        }
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun scan(app: Context) {
        val activities = try {
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: emptyArray()
        for (info in activities) {
            val cls = try {
                Class.forName(info.name, false, app.classLoader)
            } catch (e: Throwable) {
                continue
            }
            val anno = cls.getAnnotation(RouterAnno::class.java) ?: continue
            val key = normalize(anno.hostAndPath)
            val old = routes.put(key, cls as Class<out Activity>)
            if (old != null && old != cls) duplicates.add("$key: ${old.name}, ${cls.name}")
            for (k in anno.interceptors) registerInterceptorClass(k.java)
        }
        if (Component.isDebug) Log.d(TAG, "routes: ${routes.keys}")
    }

    private fun registerInterceptorClass(cls: Class<out RouterInterceptor>) {
        cls.getAnnotation(InterceptorAnno::class.java)?.let { namedInterceptors[it.value] = cls }
    }

    /** "fapiaohezi://fp/main?x=1" (默认 scheme)、"/fp/main/" 都当作 "fp/main" */
    fun normalize(hostAndPath: String): String {
        var s = hostAndPath.trim()
        val schemeEnd = s.indexOf("://")
        if (schemeEnd >= 0) {
            val default = Component.defaultScheme()
            if (default == null || s.substring(0, schemeEnd).equals(default, ignoreCase = true)) {
                s = s.substring(schemeEnd + 3)
            }
        }
        s = s.substringBefore('?').substringBefore('#')
        return s.trim('/')
    }

    fun target(hostAndPath: String): Class<out Activity>? = synchronized(this) { routes[normalize(hostAndPath)] }

    /** 目标 Activity 的拦截器, 按注解里的顺序: 先 interceptors, 再 interceptorNames */
    fun interceptorsOf(target: Class<out Activity>, context: Context): List<RouterInterceptor> {
        val anno = target.getAnnotation(RouterAnno::class.java) ?: return emptyList()
        val list = ArrayList<RouterInterceptor>()
        for (k in anno.interceptors) list.add(instance(k.java, context))
        for (name in anno.interceptorNames) {
            val cls = synchronized(this) { namedInterceptors[name] }
                ?: throw NavigationFailException("no interceptor named '$name' (target ${target.name})")
            list.add(instance(cls, context))
        }
        return list
    }

    /** 每个拦截器类一个实例; 构造函数可带 Context */
    private fun instance(cls: Class<out RouterInterceptor>, context: Context): RouterInterceptor = synchronized(this) {
        interceptorInstances.getOrPut(cls) {
            val app = context.applicationContext ?: context
            runCatching { cls.getDeclaredConstructor(Context::class.java).apply { isAccessible = true }.newInstance(app) }
                .getOrElse { cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance() }
        }
    }

    /** Component.check(): 同一 hostAndPath 只能有一个 Activity, 每个拦截器都能创建 */
    fun check(context: Context) {
        ensureScanned(context)
        val problems = ArrayList<String>()
        synchronized(this) {
            duplicates.forEach { problems.add("duplicate hostAndPath $it") }
            routes.values.toList()
        }.forEach { target ->
            runCatching { interceptorsOf(target, context) }.onFailure { problems.add("${target.name}: $it") }
        }
        check(problems.isEmpty()) { "Component check failed:\n" + problems.joinToString("\n") }
    }
}
