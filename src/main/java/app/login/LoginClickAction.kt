/*
 * Function object that passes the view model and both result callbacks to onLogin on each invoke.
 */
package app.login

import com.nortator.fapiaohezi.login.LoginViewModel

class LoginClickAction(
    private val model: LoginViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) : () -> Unit {
    override fun invoke() {
        performLogin()
    }

    fun performLogin() {
        onLogin(model, onSuccess, onFailure)
    }
}
