/*
 * Handles a tap on the invoice button the same way BuyClickAction handles buying, except the path
 * asks for action=invoice, the dialog gets PurchaseType.KAIFAPIAO and a different event is logged.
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

/** 开发票按钮点击 */
class OpenInvoiceClickAction(
    val ctx: VIPActivity,
    val selectedTab: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        openInvoiceFlow()
    }

    fun openInvoiceFlow() {
        val str2: String = if (isDevTestFlavor()) "&env=beta" else ""
        // The refer parameter is left out when keyReferBehaviourName is null or empty, so the path
        // never carries an empty refer value.
        val refer: String =
            if (keyReferBehaviourName.isNullOrEmpty()) "" else "&refer_behaviour_name=" + keyReferBehaviourName
        val url: String =
            "pages/fphz_payment/index?platform=android&token=" + System.currentTimeMillis() + "&mobile=" + AccountStore.getStoredPhone() + "&from=app&action=invoice&month=" + VIPActivity.getSelectedTab(
                selectedTab
            ) + str2 + refer
        // When the order source needs confirmation, the dialog receives the finished path;
        // otherwise the mini program opens it directly with the functional share type.
        val needConfirm =
            getNeedVIPConfirmDialog(ctx.getViewModel().orderSource())
        if (needConfirm) {
            val dialog =
                VIPConfirmDialog.Companion.create(PurchaseType.KAIFAPIAO, ctx.getViewModel().orderSource(), url)
            dialog.showFromActivity(ctx)
        } else {
            MiniProgramLauncher.openMiniProgram(path = url, shareType = ShareType.FUNCTIONAL)
        }
        trackEvent("会员页面|开具发票", ParamsBean(VIPActivity.getSelectedTab(selectedTab)))
    }
}
