/*
 * Copies the stored company name from AccountStore to the clipboard, then shows the copy-success
 * toast.
 */
package app.setting

import app.dialog.fpToast
import app.login.AccountStore
import com.blankj.utilcode.util.ClipboardUtils
import com.nortator.fapiaohezi.R

/**
 * Usable wherever a no-argument callback is expected.
 */
object CopySecondaryValueAction : () -> Unit {
    override fun invoke() {
        ClipboardUtils.copyText(AccountStore.getStoredCompanyName())
        fpToast(R.string.setting_device_copy_success)
    }
}
