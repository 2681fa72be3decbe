/*
 * Click handler for the 1-month product. It writes 1 into the shared selectedTab state through
 * VIPActivity, then tracks the switch with the value read back from that state.
 */
package com.nortator.fapiaohezi.vip

import androidx.compose.runtime.MutableState
import app.tracking.trackEvent
import com.nortator.fapiaohezi.tracking.ParamsBean

/** 切换到1个月 */
class SwitchToOneMonthAction(
    val selectedTab: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        applySwitchToOneMonth()
    }

    fun applySwitchToOneMonth() {
        VIPActivity.setSelectedTab(selectedTab, 1)
        trackEvent("会员页面|切换商品", ParamsBean(VIPActivity.getSelectedTab(selectedTab)))
    }
}
