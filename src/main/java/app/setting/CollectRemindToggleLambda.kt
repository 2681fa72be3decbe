package app.setting

import com.blankj.utilcode.util.a_2
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import notification.PushCollectionRemindBean
import notification.PushCollectionRemindDialog

class CollectRemindToggleLambda(val model: CommonSettingViewModel) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        onCollectRemindToggled(p1)
    }

    fun onCollectRemindToggled(enabled: Boolean) {
        PushCollectionRemindDialog.newInstance().setListener { bean: PushCollectionRemindBean ->
            model.setCollectionRemind(bean.getPeriod())
            model.updateUserSettings(ReminderType.TYPE_COLLECTION_REMIND)
        }
            .showFromActivity(a_2.d())
    }
}
