/*
 * Callable for an Error that leaves the error unread and sets AppConfig's picked files to null.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.login.Error
import app.fapiao.detail.AppConfig

internal object LoginErrorDismissHandler: (Error) -> Unit{
    override fun invoke(error: Error) {
        onLoginErrorDismissed(error)
    }

    private fun onLoginErrorDismissed(error: Error) {
        AppConfig.setPickedFiles(null)
    }
}
