/*
 * Handles a login error by clearing AppConfig's pending action and ignoring the error's contents.
 */
package com.nortator.fapiaohezi.reimbursement

import app.fapiao.detail.AppConfig
import com.nortator.fapiaohezi.login.Error

object LoginErrorHandler : (Error) -> Unit {
    override fun invoke(it: Error) {
        AppConfig.setPendingAction(null)
    }
}
