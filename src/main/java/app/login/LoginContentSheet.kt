/*
 * Turns the sheet's loginAction and dismiss and send-code callbacks into the per-method callbacks
 * of the inner LoginContent.
 */
package app.login

import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.login.LoginViewModel

/**
 * 登录弹层内容（LoginSheetContent 的入口）：登录动作按登录方式分发到 [loginAction]。
 * bindPwdErrorAction / bindPwdRetryAction 是设置密码步骤失败时的处理，本登录页没有设置密码的步骤。
 */
@Composable
fun LoginContent(
    loginAction: (LoginViewModel, LoginPriority) -> Unit,
    dismissAction: () -> Unit,
    sendCodeAction: () -> Unit,
    bindPwdErrorAction: () -> Unit,
    bindPwdRetryAction: () -> Unit,
    viewModel: LoginViewModel
) {
    // Each login callback passes the same viewModel to loginAction, with a fixed LoginPriority:
    // one-key, auth code or password.
    LoginContent(
        onClose = dismissAction,
        onSendCode = sendCodeAction,
        switchOnekeyLogin = { loginAction(viewModel, LoginPriority.ONE_KEY) },
        onCodeAuthLogin = { loginAction(viewModel, LoginPriority.AUTH_CODE) },
        onPasswordLogin = { loginAction(viewModel, LoginPriority.PASSWORD) },
        model = viewModel
    )
}
