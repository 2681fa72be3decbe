/*
 * Flips the model's agreement flag on each invoke, so true becomes false and false becomes true.
 */
package app.login

import com.nortator.fapiaohezi.login.LoginViewModel

class LoginToggleAction(
    private val model: LoginViewModel
) : () -> Unit {
    override fun invoke() {
        toggleAgreement()
    }

    fun toggleAgreement() {
        model.setAgreed(model.isAgreed().not())
    }
}
