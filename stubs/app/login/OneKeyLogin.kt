// Stand-in for app.login.OneKeyLogin, the app's wrapper around the Aliyun phone-number auth SDK (one-key carrier
// login, `com.mobile.auth` / PhoneNumberAuthHelper; not served by any registry). The carrier's number check cannot be
// had here, so a start reports failure with code 2, the code on which LoginActivity falls back to the SMS-code sheet
// (code 1 = the user closed the page, other codes end the login page). A login already in progress is not started twice.
package app.login

import android.app.Activity

object OneKeyLogin {
    /** 用户关闭授权页 */
    const val CODE_CANCEL = 1

    /** 一键登录不可用：改用验证码登录 */
    const val CODE_SWITCH_AUTH_CODE = 2

    @Volatile
    private var loginInProgress = false

    fun setLoginInProgress(inProgress: Boolean) {
        loginInProgress = inProgress
    }

    fun isLoginInProgress(): Boolean = loginInProgress

    /**
     * 拉起一键登录：成功时 getToken(运营商 token)，失败时 onLoginFailed(code, msg)。
     */
    fun startLogin(
        activity: Activity,
        getToken: (String?) -> Unit,
        onLoginFailed: (Int, String) -> Unit
    ) {
        if (loginInProgress) return
        loginInProgress = true
        activity.runOnUiThread {
            loginInProgress = false
            onLoginFailed(CODE_SWITCH_AUTH_CODE, "本机号码认证不可用，请使用验证码登录")
        }
    }
}
