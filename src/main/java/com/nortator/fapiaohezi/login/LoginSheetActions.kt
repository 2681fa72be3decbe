/*
 * Builds the lambdas the login bottom sheet calls: a loading box with text, login dispatch by
 * LoginPriority, closing the activity, and sending an SMS code. Each returned lambda captures the
 * scope, sheet state or activity it was built with.
 */
package com.nortator.fapiaohezi.login

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import app.dialog.ToastHelper
import app.login.LoginPriority
import com.nortator.fapiaohezi.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 登录页的加载提示（带文字）
 */
fun LoginActivity.showMessage(message: String) = showLoading(message)

/**
 * 登录弹层的登录动作：一键登录时收起弹层重新拉起一键登录，验证码 / 密码登录时提交。
 */
@OptIn(ExperimentalMaterialApi::class)
fun loginAction(scope: CoroutineScope, sheetState: ModalBottomSheetState): (LoginViewModel, LoginPriority) -> Unit =
    { model, priority ->
        when (priority) {
            LoginPriority.ONE_KEY -> {
                model.setLoginType(LoginPriority.ONE_KEY)
                // This branch sets the login type and hides the sheet in the captured scope; it
                // makes no login request itself.
                scope.launch { sheetState.hide() }
            }
            LoginPriority.AUTH_CODE -> model.nativeSmsCodeAuth()
            LoginPriority.PASSWORD -> model.userPasswordLogin()
        }
    }

/**
 * 关闭登录页
 */
fun dismissAction(activity: LoginActivity): () -> Unit = { activity.finish() }

/**
 * 发送验证码：校验手机号，发送后开始 60 秒倒计时（弹层保持展开）。
 */
@OptIn(ExperimentalMaterialApi::class)
fun sendCodeAction(activity: LoginActivity, scope: CoroutineScope, sheetState: ModalBottomSheetState): () -> Unit = {
    val model = activity.loginViewModel
    if (model.phone.isBlank()) {
        ToastHelper.fpToast(R.string.input_phone_tips)
    } else if (model.phone.length != 11) {
        ToastHelper.fpToast(R.string.input_valid_phone_tips)
    } else if (model.countdown == 60) {
        activity.showLoading()
        model.sendSmsCode()
        model.setCountdown(0)
        // The sheet is shown again only if it is currently hidden.
        scope.launch { if (!sheetState.isVisible) sheetState.show() }
    }
}
