/*
 * Responds to a login error by clearing the pending import held in AppConfig.
 */
package reimbursement.ui

import app.fapiao.detail.AppConfig
import com.nortator.fapiaohezi.login.Error

object LoginErrorHandler : (Error) -> Unit {
    override fun invoke(p: Error) {
        AppConfig.setPendingImport(null)
    }
}
