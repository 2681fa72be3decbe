/*
 * Opens the common web view on a fixed templates address, using the dialog's context;
 * FormStyleListContent attaches it to its trailing entry.
 */
package app.reimbursement.formstyle

import navigation.AppNavigator

class MoreTemplatesAction(
    private val dialog: ReimbursementFormStyleDialog
) : Function0<Unit> {
    override fun invoke() {
        AppNavigator.openCommonWebView(dialog.getContext(), "https://links.example/s/282zOrg8R")
    }

}
