// Stand-in for com.umeng.message.PushAgent (Umeng push SDK, com.umeng.umsdk:push; the only version a registry serves,
// 6.0.1, predates the API this app calls), written from the app's callers (app/startup/PushStartup.kt,
// app/startup/RouteTracker.kt). There is no push channel here: register() reports failure and no device token is
// issued; the notification switches are the system's (NotificationManagerCompat / the app's notification settings).
package com.umeng.message

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

class PushAgent private constructor(private val context: Context) {

    /** 推送通道注册后的设备 token；替身没有推送通道，始终为空 */
    val registrationId: String? = null

    /** 统计应用启动（替身只记次数） */
    fun onAppStart() {
        appStarts++
    }

    fun register(callback: IUmengRegisterCallback) {
        callback.onFailure("-1", "push channel is not available")
    }

    val isNotificationEnabled: Boolean
        get() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** 打开本应用的系统通知设置页 */
    fun openNotificationSettings() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        @Volatile
        private var instance: PushAgent? = null

        var appStarts = 0
            private set

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) { instance ?: PushAgent(context.applicationContext).also { instance = it } }
    }
}
