/*
 * Stateless callback that shows a fixed toast telling the user the login failed.
 */
package app.login

import app.dialog.fpToast

object LoginFailedToast : () -> Unit {
    override fun invoke() {
        showFailureToast()
    }

    fun showFailureToast() {
        fpToast("登录失败，请使用其他登录方式")
    }
}
