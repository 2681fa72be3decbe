/*
 * Success handler for the mini-program login. It hides the loading indicator if the top activity
 * supports it, then passes the returned string to the model's wechatLogin.
 */
package app.login

import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.login.LoginViewModel
import app.dialog.ActivityLoadingHelper

class LoginResultHandler(
    private val model: LoginViewModel
) : (String) -> Unit {
    override fun invoke(token: String) {
        onLoginResult(token)
    }

    fun onLoginResult(it: String) {
        val activity = ActivityUtils.getTopActivity()
        (activity as? ActivityLoadingHelper)?.hideLoading()
        model.wechatLogin(it)
    }
}
