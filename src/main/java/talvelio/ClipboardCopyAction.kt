/*
 * Copies the email to the clipboard on every invoke, then reports the copy in one of two ways
 * chosen by a settings flag.
 */
package talvelio

import androidx.compose.runtime.MutableState
import app.util2.AppSettings
import com.blankj.utilcode.util.ClipboardUtils
import com.nortator.fapiaohezi.R
import app.dialog.fpToast

class ClipboardCopyAction(private val email: String, private val loggedIn: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = copyAndCheckLoginOnce()

    fun copyAndCheckLoginOnce() {
        ClipboardUtils.copyText(email)
        // If AppSettings.showEmailCopyDialog is true, the shared state is set to true and no toast
        // appears; otherwise a copy-success toast is shown.
        if (AppSettings.showEmailCopyDialog) loggedIn.value = true else fpToast(R.string.copy_success)
    }
}
