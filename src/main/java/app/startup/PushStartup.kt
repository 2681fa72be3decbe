package app.startup

import android.app.Application
import android.content.Context
import com.nortator.fapiaohezi.FPMainApplication
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import app.util2.AppSettings
import app.util2.BuildInfo
import kotlin.concurrent.thread

object PushStartup {
    fun initSdks(app: Application) {
        UMConfigure.setLogEnabled(BuildInfo.isDevTestFlavor())
        RouteTracker.preInit(app)
        if (AppSettings.getProtocolConfirmed()) {
            RouteTracker.init(app)
            // The rest of the setup runs on a background thread
            thread { RouteTracker.initDeferred(app) }
        }
    }

    //region push
    fun forceStartPushAgent(context: Context) {
        if (AppSettings.getProtocolConfirmed()) {
            PushAgent.getInstance(context).onAppStart()
        }
    }

    fun isNotificationEnabled(): Boolean {
        return PushAgent.getInstance(FPMainApplication.instance()).isNotificationEnabled
    }

    fun openNotificationSettings() {
        PushAgent.getInstance(FPMainApplication.instance()).openNotificationSettings()
    }
    // endregion
}
