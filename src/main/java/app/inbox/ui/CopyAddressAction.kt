/*
 * Copies the account's phone number to the clipboard, then shows a success toast, each time it is
 * invoked.
 */
package app.inbox.ui

import app.dialog.ToastHelper
import app.login.AccountStore
import com.blankj.utilcode.util.ClipboardUtils
import com.nortator.fapiaohezi.R

object CopyAddressAction : () -> Unit {
    override fun invoke() {

        ClipboardUtils.copyText(AccountStore.phone)
        ToastHelper.fpToast(R.string.copy_phone_success)

    }
}
