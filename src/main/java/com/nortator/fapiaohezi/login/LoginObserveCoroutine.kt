/*
 * Runs as a suspend block on the given scope and starts two coroutines, one collecting the login
 * view model's toast flow and one its auth-error flow. Each emission holds an int code and a
 * message, and the loading indicator is hidden and the message toasted before any code-specific
 * step.
 */
package com.nortator.fapiaohezi.login

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.login.LoginPriority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginObserveCoroutine(private val activity: LoginActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Separate launches are needed because collect suspends while the flow is active, so a
        // single coroutine would never reach the second flow.
        scope.launch {
            activity.loginViewModel.toastFlow().collect {
                ActivityLoadingHelper.hideLoading(activity)
                ToastHelper.fpToast(it.second)
                // Code 1 sends the login sheet back to its first page
                if (it.first == 1) {
                    activity.loginViewModel.setPage(0)
                }
            }
        }
        scope.launch {
            activity.loginViewModel.authErrorFlow().collect {
                ActivityLoadingHelper.hideLoading(activity)
                ToastHelper.fpToast(it.second)
                // Code -403 switches to auth-code login
                if (it.first == -403) {
                    activity.loginViewModel.selectPriority(LoginPriority.AUTH_CODE)
                }
            }
        }
    }
}
