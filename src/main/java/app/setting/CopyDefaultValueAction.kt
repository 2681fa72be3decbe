/*
 * Copies RouteTracker's default value to the clipboard, then shows the copy-success toast.
 */
package app.setting

import app.dialog.fpToast
import app.startup.RouteTracker
import com.blankj.utilcode.util.ClipboardUtils
import com.nortator.fapiaohezi.R

/**
 * Usable wherever a no-argument callback is expected.
 */
object CopyDefaultValueAction : () -> Unit {
    override fun invoke() {
        ClipboardUtils.copyText(RouteTracker.getDefaultValue())
        fpToast(R.string.setting_device_copy_success)
    }
}
