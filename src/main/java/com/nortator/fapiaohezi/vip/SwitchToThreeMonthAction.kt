/*
 * Click handler for the 3-month product. It writes 3 into the shared selectedTab state through
 * VIPActivity, then tracks the switch with the value read back from that state.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.runtime.MutableState
import app.tracking.trackEvent
import com.nortator.fapiaohezi.tracking.ParamsBean

/** 切换到3个月 */
class SwitchToThreeMonthAction(
    val selectedTab: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        applySwitchToThreeMonth()
    }

    fun applySwitchToThreeMonth() {
        VIPActivity.setSelectedTab(selectedTab, 3)
        trackEvent("会员页面|切换商品", ParamsBean(VIPActivity.getSelectedTab(selectedTab)))
    }
}
