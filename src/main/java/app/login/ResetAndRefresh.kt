/*
 * Closes the profile dialog and then asks its login view model to refresh.
 */
package app.login

import dialogs.closeDialog

class ResetAndRefresh(
    private val dialog: UserProfileDialog
) : Function0<Unit> {

    override fun invoke() {
        dialog.closeDialog()
        dialog.loginViewModel.refresh()
    }
}
