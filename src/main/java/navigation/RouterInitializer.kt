/*
 * Sets up the component router only in the main process: it builds a Config with the default
 * scheme, optimized init and automatic module registration, then in debug builds runs
 * Component.check after init.
 */
package navigation

import android.app.Application
import app.util2.BuildInfo
import com.blankj.utilcode.util.ProcessUtils
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.Config

/** 调试构建时组件化路由做检查 */
private val BuildInfo.isDebug: Boolean
    get() = isDebug()

object RouterInitializer {
    const val DEFAULT_SCHEME = "fapiaohezi"

    fun initRouter(app: Application) {
        if (ProcessUtils.isMainProcess()) {
            val config =
                Config.with(app).defaultScheme(DEFAULT_SCHEME).optimizeInit(true).autoRegisterModule(true).build()
            Component.init(BuildInfo.isDebug, config)
            if (BuildInfo.isDebug)
                Component.check()
        }
    }
}
