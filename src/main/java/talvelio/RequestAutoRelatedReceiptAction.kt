package talvelio

import app.fapiao.detail.SettingPage
import app.setting.CommonSettingFragment

internal object RequestAutoRelatedReceiptAction : () -> Unit {
    override fun invoke() {
        CommonSettingFragment.newInstance(SettingPage.AUTO_RELATED_RECEIPT)
            .showIn(com.blankj.utilcode.util.a_2.d())
    }
}
