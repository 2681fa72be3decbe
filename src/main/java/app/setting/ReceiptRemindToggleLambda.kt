/*
 * Handles the receipt-reminder switch: stores 1 for on and 0 for off on the view model, then
 * requests a settings update for that type.
 */
package app.setting

import com.nortator.fapiaohezi.setting.CommonSettingViewModel

class ReceiptRemindToggleLambda(val model: CommonSettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        onReceiptRemindToggled(p1)
    }

    fun onReceiptRemindToggled(enabled: Boolean) {
        model.setReceiptRemind(if (enabled) 1 else 0)
        model.updateUserSettings(ReminderType.TYPE_RECEIPT_REMIND)
    }
}
