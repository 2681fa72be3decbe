/*
 * Handles a no-argument click from VIPActivity by choosing one of two share links from its view
 * model, opening it in a common web view titled with a string resource, then recording a tracking
 * event.
 */
package com.nortator.fapiaohezi.vip

import com.nortator.fapiaohezi.R
import kotlin.jvm.internal.Lambda
import navigation.AppNavigator
import app.tracking.trackEvent

class MembershipPageClick(private val activity: VIPActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        openMembershipPage()
    }

    /**
     * 打开会员投票网页
     * 按 ViewModel 的状态选择链接，打开后埋点
     */
    private fun openMembershipPage() {
        val link =
            if (activity.viewModel.usesAltLink()) {
                MEMBERSHIP_RIGHTS_ALT_LINK
            } else {
                MEMBERSHIP_RIGHTS_LINK
            }
        val title = activity.resources.getString(R.string.membership_rights_desc)

        AppNavigator.openCommonWebView(activity, link, title)
        // Runs after the open call returns, whichever link was chosen.
        trackEvent("会员页面|会员投票")
    }
}

const val MEMBERSHIP_RIGHTS_LINK = "https://share.example/s/vote-b"

const val MEMBERSHIP_RIGHTS_ALT_LINK = "https://share.example/s/vote-a"
