/*
 * Copies the stored user id from AccountStore to the clipboard, then shows the copy-success toast.
 */
package app.setting

import app.dialog.fpToast
import app.login.AccountStore
import com.blankj.utilcode.util.ClipboardUtils
import com.nortator.fapiaohezi.R

/**
 * Usable wherever a no-argument callback is expected.
 */
object CopyPrimaryValueAction : () -> Unit {
    override fun invoke() {
        ClipboardUtils.copyText(AccountStore.getStoredUserId())
        fpToast(R.string.setting_device_copy_success)
    }
}
