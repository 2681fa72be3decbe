package app.reimbursement.formstyle

import navigation.AppNavigator

// Opens the help page in the in-app web view.
class OpenHelpLinkAction(private val dialog: ReimbursementFormStyleDialog) : () -> Unit {
        fun openHelpLink() {
            AppNavigator.openCommonWebView(dialog.getContext(), "https://docs.example/s/282zOrg8R")
        }

        override fun invoke() {
            openHelpLink()
        }
    }
