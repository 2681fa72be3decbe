/*
 * Shows the common settings fragment on the auto-related-receipt page over whichever activity is
 * currently on top.
 */
package talvelio

import app.fapiao.detail.SettingPage
import app.setting.CommonSettingFragment
import com.blankj.utilcode.util.ActivityUtils

internal object RequestAutoRelatedReceiptAction : () -> Unit {
    override fun invoke() {
        CommonSettingFragment.newInstance(SettingPage.AUTO_RELATED_RECEIPT)
            .showIn(ActivityUtils.getTopActivity())
    }
}
