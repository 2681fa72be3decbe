/*
 * Runs a link action as a plain function value. Non-members get MemberDialog; members get an
 * ACTION_VIEW intent that opens a fixed web address.
 */
package com.nortator.fapiaohezi.email

import android.content.Intent
import android.net.Uri

import account.BuildConfig
import dialog.MemberDialog

class OpenLinkAction(
    private val linkText: String?,
    private val linkUrl: String?,
    private val placeholder: String?,
    private val activity: CustomEmailAddressActivity,
) : () -> Unit {
    override fun invoke() = open()

    private fun open() {
        // Membership is checked on every call, not when the action is created.
        if (!BuildConfig.isMember()) {
            MemberDialog.newInstance(
                linkText,
                linkUrl,
                placeholder,
            ).show(activity)
        } else {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://links.example/s/PVLALq4ZY"),
                ),
            )
        }
    }
}
