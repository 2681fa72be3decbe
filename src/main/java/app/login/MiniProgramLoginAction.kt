/*
 * Launches the login mini program with a functional share type, sending failure to
 * LoginFailedToast and success to LoginResultHandler.
 */
package app.login

import com.nortator.fapiaohezi.login.LoginViewModel
import miniprogram.MiniProgramLauncher
import share.ShareType

class MiniProgramLoginAction(
    private val model: LoginViewModel
) : () -> Unit {
    override fun invoke() {
        launchMiniProgram()
    }

    fun launchMiniProgram() {
        val agreedFlag = if (model.isAgreed()) "&isAgreed=1" else "&isAgreed=0"
        // The token parameter is the current epoch millis, and the agreement flag goes last, as in
        // "...&action=mp_login&isAgreed=1".
        MiniProgramLauncher.launch(
            path = "pages/mp_login/index?platform=android&env=release&token=${System.currentTimeMillis()}&from=app&action=mp_login" + agreedFlag,
            shareType = ShareType.FUNCTIONAL,
            onFailure = LoginFailedToast,
            onSuccess = LoginResultHandler(model)
        )
    }
}
