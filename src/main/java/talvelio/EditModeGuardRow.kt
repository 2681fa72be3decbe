/*
 * Turns a press on the fourth field into a switch from NORMAL to EDIT mode, with a disabled toast
 * instead on tab 2. Apart from calling isFourthFieldPressed, it works the same way as the card
 * handler. Its launched coroutine clears focus, sets EDIT, waits 250 ms, then focuses and opens
 * the keyboard, while invoke itself shows the tip toast straight away.
 */
package talvelio

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.dialog.fpToast
import talvelio.EditMode2
import com.nortator.fapiaohezi.talvelio.setPageMode

class EditModeGuardRow(
    private val model: TalveLioViewModel,
    private val scope: CoroutineScope,
    private val hasError: State<Boolean>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // If the check fails or the page is not in NORMAL mode, it returns before the tab check,
        // so no toast is shown.
        if (!isFourthFieldPressed(hasError) || model.pageMode != EditMode2.NORMAL) return
        if (model.selectedTab == 2) {
            fpToast(R.string.fp_edit_mode_ofd_disabled)
            return
        }
        // Switch to edit mode, then focus the field and open the keyboard after a short delay
        scope.launch {
            focusManager.clearFocus()
            model.setPageMode(EditMode2.EDIT)
            // Focus and keyboard wait until 250 ms after setPageMode, rather than happening in the
            // same step as the mode change.
            delay(250)
            focusRequester.requestFocus()
            keyboard?.show()
        }
        fpToast(R.string.fp_tip_edit_enter)
    }
}
