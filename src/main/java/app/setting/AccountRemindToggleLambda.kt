/*
 * Handles the account-reminder switch by storing its state on the view model and then pushing a
 * settings update.
 */
package app.setting

import com.nortator.fapiaohezi.setting.CommonSettingViewModel

class AccountRemindToggleLambda(val model: CommonSettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        onAccountRemindToggled(p1)
    }

    fun onAccountRemindToggled(enabled: Boolean) {
        // true maps to 1 and false maps to 0.
        model.setAccountRemind(if (enabled) 1 else 0)
        model.updateUserSettings(ReminderType.TYPE_ACCOUNT_REMIND)
    }
}
