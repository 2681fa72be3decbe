/*
 * Opens the common web view on a fixed help address, using the dialog's context.
 */
package app.reimbursement.formstyle

import navigation.AppNavigator

class HelpLinkAction(
    private val dialog: ReimbursementFormStyleDialog
) : Function0<Unit> {
    override fun invoke() {
        AppNavigator.openCommonWebView(dialog.getContext(), "https://links.example/s/qVw2aX47x")
    }

}
