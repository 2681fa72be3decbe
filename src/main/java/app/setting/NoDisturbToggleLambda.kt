/*
 * Handles the night do-not-disturb switch: logs the change, stores it as a 1 or 0 flag and
 * requests a settings update.
 */
package app.setting

import android.util.Log
import com.nortator.fapiaohezi.setting.CommonSettingViewModel

class NoDisturbToggleLambda(val model: CommonSettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        onNoDisturbToggled(p1)
    }

    fun onNoDisturbToggled(enabled: Boolean) {
        Log.d("PushSetting", "onCheckedChange: 夜间勿扰, " + enabled)
        model.setNoDisturbNight(if (enabled) 1 else 0)
        model.updateUserSettings(ReminderType.TYPE_NO_DISTURB_NIGHT)
    }
}
