/*
 * Handles an Error by leaving it unread and setting AppConfig's picked files to null.
 */
package com.nortator.fapiaohezi.talvelio

import com.nortator.fapiaohezi.login.Error
import app.fapiao.detail.AppConfig

internal object ErrorDismissHandler : (Error) -> Unit {
    override fun invoke(error: Error) {
        onLoginError(error)
    }

    private fun onLoginError(error: Error) {
        AppConfig.setPickedFiles(null)
    }
}
