/*
 * Handles a user-info click on MainActivity: when mainViewModel is not busy, it shows a profile
 * dialog whose confirm action shows loading, clears login state, then calls SessionHelper clear
 * and restart; otherwise it only calls setBusyFlags(false).
 */
package com.nortator.fapiaohezi

import account.SessionHelper
import app.login.UserProfileDialog
import app.tracking.trackingEvent
import app.dialog.showLoading

class UserInfoClickLambda(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        handleUserInfoClick()
    }

    private fun handleUserInfoClick() {
        activity.run {
            if (!mainViewModel.isBusy) {
                val content = UserProfileDialog.newInstance(mainViewModel.userInfoValue)
                content.setOnConfirmListener {
                    activity.showLoading()
                    loginViewModel.clearLoginState()
                    SessionHelper.run {
                        clear()
                        restart(activity)
                    }
                }.show(activity)
                // Only the non-busy path records this event.
                trackingEvent("用户信息")
            } else {
                mainViewModel.setBusyFlags(false)
            }
        }
    }
}
