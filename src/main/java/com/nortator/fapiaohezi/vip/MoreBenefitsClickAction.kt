/*
 * Click handler that opens a fixed web page in the app's common web view, titled from the
 * more_privileges string resource. It records a tracking event after the navigation call.
 */
package com.nortator.fapiaohezi.vip

import app.tracking.trackEvent
import com.nortator.fapiaohezi.R
import navigation.AppNavigator

/** 点击「更多权益说明」打开网页 */
class MoreBenefitsClickAction(
    val ctx: VIPActivity
) : Function0<Unit> {
    override fun invoke() {
        openMoreBenefits()
    }

    fun openMoreBenefits() {
        val url = "https://links.example/s/DVyNl3yZK"
        val title = ctx.getResources().getString(R.string.more_privileges)
        AppNavigator.openCommonWebView(ctx, url, title)
        trackEvent("会员页面|更多权益说明")
    }
}
