/*
 * A no-argument callback: invoking it opens the right slide-in fragment in AUTO_CHECK mode over
 * the current activity.
 */
package app.setting

import app.login.AccountStore
import com.blankj.utilcode.util.ActivityUtils
import title.TitleCheckType
import title.TitleManageRightSlideInFragment

object AutoCheckEnableAction : Function0<Unit> {

    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        // Reads AccountStore.taitouCompanies at click time and shows the panel on whichever
        // activity is topmost then.
        TitleManageRightSlideInFragment.create(
            AccountStore.taitouCompanies,
            TitleCheckType.AUTO_CHECK
        ).showFromActivity(ActivityUtils.getTopActivity())
    }

}
