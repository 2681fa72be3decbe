package app.setting

import com.blankj.utilcode.util.a_2
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import notification.PushCollectionRemindBean
import notification.PushCollectionRemindDialog

class CollectionRemindPeriodAction(val model: CommonSettingViewModel) : Function0<Unit> {
    override fun invoke() {
        showCollectionRemindDialog()
    }

    fun showCollectionRemindDialog() {
        PushCollectionRemindDialog.newInstance().setListener { bean: PushCollectionRemindBean ->
            model.setCollectionRemind(bean.getPeriod())
            model.updateUserSettings(ReminderType.TYPE_COLLECTION_REMIND)
        }
            .showFromActivity(a_2.d())
    }
}
