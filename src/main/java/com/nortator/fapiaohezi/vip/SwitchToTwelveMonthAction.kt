/*
 * Click handler for the 12-month product. It writes 12 into the shared selectedTab state through
 * VIPActivity, then tracks the switch with the value read back from that state.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.runtime.MutableState
import app.tracking.trackEvent
import com.nortator.fapiaohezi.tracking.ParamsBean

/** 切换到12个月 */
class SwitchToTwelveMonthAction(
    val selectedTab: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        applySwitchToTwelveMonth()
    }

    fun applySwitchToTwelveMonth() {
        VIPActivity.setSelectedTab(selectedTab, 12)
        trackEvent("会员页面|切换商品", ParamsBean(VIPActivity.getSelectedTab(selectedTab)))
    }
}
