/*
 * Callback that runs the dialog's logout listener, if one is set, and then dismisses the dialog.
 */
package app.login

class DismissDialog(
    private val dialog: UserProfileDialog
) : Function0<Unit> {
    override fun invoke() {
        dialog.logoutListener?.invoke()
        dialog.dismiss()
    }
}
