/*
 * Switch callback that ignores the new state and always opens notification settings.
 */
package app.setting

import app.startup.PushStartup

object SettingRefreshLambda : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        onToggle(p1)
    }

    fun onToggle(enabled: Boolean) {
        PushStartup.openNotificationSettings()
    }
}
