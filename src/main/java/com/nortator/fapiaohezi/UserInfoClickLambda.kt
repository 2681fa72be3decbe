package com.nortator.fapiaohezi

import account.SessionHelper
import app.login.UserProfileDialog as UserInfoDialog
import app.tracking.trackingEvent as logEvent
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
                val content = UserInfoDialog.newInstance(mainViewModel.userInfoValue)
                content.setOnConfirmListener {
                    activity.showLoading()
                    loginViewModel.clearLoginState()
                    SessionHelper.run {
                        clear()
                        restart(activity)
                    }
                }.show(activity)
                logEvent("用户信息")
            } else {
                mainViewModel.setBusyFlags(false)
            }
        }
    }
}
