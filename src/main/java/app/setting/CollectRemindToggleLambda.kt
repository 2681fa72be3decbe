/*
 * Adapts a Boolean callback into opening the collection reminder period dialog over the current
 * top activity. The user's chosen period is written to the view model and then pushed as a
 * user-settings update.
 */
package app.setting

import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import notification.ReminderPeriod
import notification.PushCollectionRemindDialog

class CollectRemindToggleLambda(val model: CommonSettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        onCollectRemindToggled(p1)
    }

    fun onCollectRemindToggled(enabled: Boolean) {
        PushCollectionRemindDialog.newInstance().setListener { bean: ReminderPeriod ->
            model.setCollectionRemind(bean.getPeriod())
            // Runs after setCollectionRemind, so the settings update is issued once the chosen
            // period has been stored.
            model.updateUserSettings(ReminderType.TYPE_COLLECTION_REMIND)
        }
            .showFromActivity(ActivityUtils.getTopActivity())
    }
}
