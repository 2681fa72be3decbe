/*
 * Handles a tap on the buy button: builds a payment page path for the mini program, then lets the
 * order source decide whether a confirmation dialog gets the path or the mini program opens it at
 * once; a click event is logged either way.
 */
package com.nortator.fapiaohezi.vip

import app.login.AccountStore
import androidx.compose.runtime.MutableState
import app.tracking.keyReferBehaviourName
import app.tracking.trackEvent
import app.util2.BuildInfo.isDevTestFlavor
import app.vip.PurchaseType
import app.vip.VIPConfirmDialog
import app.vip.getNeedVIPConfirmDialog
import com.nortator.fapiaohezi.tracking.ParamsBean
import miniprogram.MiniProgramLauncher
import share.ShareType

/** 购买按钮点击 */
class BuyClickAction(
    val ctx: VIPActivity,
    val selectedTab: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        startBuyFlow()
    }

    fun startBuyFlow() {
        // Only dev-test builds add the beta environment flag; other builds add nothing.
        val str2: String = if (isDevTestFlavor()) "&env=beta" else ""
        val refer: String =
            if (keyReferBehaviourName.isNullOrEmpty()) "" else "&refer_behaviour_name=" + keyReferBehaviourName
        // With a non-test build, no refer name and a selected value of 12, the path ends
        // "&month=12"; the token is the current millisecond time, so it changes on each tap.
        val url: String =
            "pages/fphz_payment/index?platform=android&token=" + System.currentTimeMillis() + "&mobile=" + AccountStore.getStoredPhone() + "&from=app&action=pay&month=" + VIPActivity.getSelectedTab(
                selectedTab
            ) + str2 + refer
        val need =
            getNeedVIPConfirmDialog(ctx.getViewModel().orderSource())
        if (need) {
            val dialog =
                VIPConfirmDialog.Companion.create(PurchaseType.BUY, ctx.getViewModel().orderSource(), url)
            dialog.showFromActivity(ctx)
        } else {
            MiniProgramLauncher.openMiniProgram(path = url, shareType = ShareType.FUNCTIONAL)
        }
        trackEvent("会员页面|点击购买", ParamsBean(VIPActivity.getSelectedTab(selectedTab)))
    }
}
