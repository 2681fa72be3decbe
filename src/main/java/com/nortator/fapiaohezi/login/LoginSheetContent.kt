/*
 * Renders the login bottom sheet's content as a composable lambda, handing LoginContent actions
 * built from the activity, coroutine scope and sheet state, plus the activity's login view model.
 */
package com.nortator.fapiaohezi.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import app.login.LoginContent
import com.nortator.fapiaohezi.R
import kotlinx.coroutines.CoroutineScope

class LoginSheetContent(private val activity: LoginActivity, private val scope: CoroutineScope, private val sheetState: ModalBottomSheetState): @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        LoginContent(
            loginAction = loginAction(scope, sheetState),
            dismissAction = dismissAction(activity),
            sendCodeAction = sendCodeAction(activity, scope, sheetState),
            bindPwdErrorAction = {
                activity.showMessage(activity.resources.getString(R.string.login_set_password_failed))
                activity.loginViewModel.resetState()
            },
            bindPwdRetryAction = {
                activity.showMessage(activity.resources.getString(R.string.login_set_password_failed))
                activity.loginViewModel.retry()
            },
            viewModel = activity.loginViewModel
        )
    }
}
