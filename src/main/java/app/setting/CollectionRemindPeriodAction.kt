/*
 * Zero-argument action that shows the collection reminder period dialog on the current top
 * activity.
 */
package app.setting

import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import notification.ReminderPeriod
import notification.PushCollectionRemindDialog

class CollectionRemindPeriodAction(val model: CommonSettingViewModel) : Function0<Unit> {
    override fun invoke() {
        showCollectionRemindDialog()
    }

    fun showCollectionRemindDialog() {
        PushCollectionRemindDialog.newInstance().setListener { bean: ReminderPeriod ->
            model.setCollectionRemind(bean.getPeriod())
            // The listener stores the selected period first, then requests a user-settings update
            // tagged with the collection-remind type.
            model.updateUserSettings(ReminderType.TYPE_COLLECTION_REMIND)
        }
            .showFromActivity(ActivityUtils.getTopActivity())
    }
}
