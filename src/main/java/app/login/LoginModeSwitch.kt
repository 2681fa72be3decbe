/*
 * Switches the model between code login and password login.
 */
package app.login

import com.nortator.fapiaohezi.login.LoginViewModel

class LoginModeSwitch(
    private val model: LoginViewModel
) : () -> Unit {
    override fun invoke() {
        switchLoginMode()
    }

    fun switchLoginMode() {
        val target = LoginPriority.PASSWORD
        // Only AUTH_CODE moves to PASSWORD, and both PASSWORD and ONE_KEY move to AUTH_CODE.
        model.setLoginType(
            if (model.getLoginType() == LoginPriority.AUTH_CODE) target else LoginPriority.AUTH_CODE
        )
    }
}
