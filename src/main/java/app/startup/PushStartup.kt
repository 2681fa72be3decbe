/*
 * Sets up the push SDK at startup and wraps its notification helpers. initSdks always runs
 * RouteTracker.preInit, but full init and the deferred background step run only after the protocol
 * has been confirmed in AppSettings. forceStartPushAgent uses the same gate, and the notification
 * helpers use the application context.
 */
package app.startup

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import splitties.init.appCtx
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import app.util2.AppSettings
import app.util2.BuildInfo
import kotlin.concurrent.thread

object PushStartup {
    fun initSdks(app: Application) {
        // SDK logging is on only for the dev-test flavor.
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
        // Without a confirmed protocol, this does nothing.
        if (AppSettings.getProtocolConfirmed()) {
            PushAgent.getInstance(context).onAppStart()
        }
    }

    fun isNotificationEnabled(): Boolean {
        // Uses appCtx, so callers need not pass a context.
        return PushAgent.getInstance(appCtx).isNotificationEnabled
    }

    fun openNotificationSettings() {
        PushAgent.getInstance(appCtx).openNotificationSettings()
    }
    // endregion

    /** 打开系统设置中本应用的通知设置页（开启通知的引导弹窗用） */
    fun openNotificationSettings2() {
        val context = splitties.init.appCtx
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If the per-app notification screen cannot be opened, this falls back to the app details
        // page; an exception from the fallback reaches the caller.
        runCatching { context.startActivity(intent) }.onFailure {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
