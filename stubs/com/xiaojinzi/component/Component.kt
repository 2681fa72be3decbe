// Stand-in for com.xiaojinzi.component.Component and Config (Component router; not served by any registry), written
// from this app's caller navigation/RouterInitializer.kt: Component.init(isDebug, Config.with(app).defaultScheme(..)
// .optimizeInit(..).autoRegisterModule(..).build()), Component.check().
package com.xiaojinzi.component

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.xiaojinzi.component.impl.RouterCenter
import java.lang.ref.WeakReference

object Component {

    @Volatile
    var isDebug: Boolean = false
        private set

    @Volatile
    private var config: Config? = null

    private val activities = ArrayList<WeakReference<Activity>>()

    /**
     * 初始化: 记录 Activity 栈 (拦截器用的 rawOrTopActivity), 注册路由表。
     * autoRegisterModule: 初始化时就读清单里的路由 (否则第一次跳转时读);
     * optimizeInit: 读路由表放到后台线程, 不占主线程。
     */
    @JvmStatic
    fun init(isDebug: Boolean, config: Config) {
        this.isDebug = isDebug
        this.config = config
        config.application.registerActivityLifecycleCallbacks(ActivityStack)
        if (config.autoRegisterModule) {
            if (config.optimizeInit) {
                Thread({ RouterCenter.ensureScanned(config.application) }, "component-init").start()
            } else {
                RouterCenter.ensureScanned(config.application)
            }
        }
    }

    /** 检查路由表: hostAndPath 不重复, 拦截器都能创建; 有问题抛 IllegalStateException */
    @JvmStatic
    fun check() {
        val app = checkNotNull(config) { "Component.init has not been called" }.application
        RouterCenter.check(app)
    }

    /** 默认 scheme (如 "fapiaohezi"), 未初始化时为 null */
    internal fun defaultScheme(): String? = config?.defaultScheme

    /** 当前最上层 (最后创建且未销毁) 的 Activity */
    @JvmStatic
    fun topActivity(): Activity? = synchronized(activities) {
        activities.asReversed().firstNotNullOfOrNull { ref -> ref.get()?.takeIf { !it.isFinishing } }
    }

    private object ActivityStack : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = synchronized(activities) {
            activities.removeAll { it.get() == null || it.get() === activity }
            activities.add(WeakReference(activity))
            Unit
        }

        override fun onActivityResumed(activity: Activity) = synchronized(activities) {
            // 回到前台的 Activity 移到栈顶
            activities.removeAll { it.get() == null || it.get() === activity }
            activities.add(WeakReference(activity))
            Unit
        }

        override fun onActivityDestroyed(activity: Activity) = synchronized(activities) {
            activities.removeAll { it.get() == null || it.get() === activity }
            Unit
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}

class Config private constructor(
    val application: Application,
    val defaultScheme: String,
    val optimizeInit: Boolean,
    val autoRegisterModule: Boolean,
) {
    class Builder internal constructor(private val application: Application) {
        private var defaultScheme = "router"
        private var optimizeInit = false
        private var autoRegisterModule = false

        fun defaultScheme(scheme: String): Builder = apply { defaultScheme = scheme }

        fun optimizeInit(optimize: Boolean): Builder = apply { optimizeInit = optimize }

        fun autoRegisterModule(auto: Boolean): Builder = apply { autoRegisterModule = auto }

        fun build(): Config = Config(application, defaultScheme, optimizeInit, autoRegisterModule)
    }

    companion object {
        @JvmStatic
        fun with(application: Application): Builder = Builder(application)
    }
}
