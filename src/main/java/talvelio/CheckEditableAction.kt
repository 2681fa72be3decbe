/*
 * Moves the page from normal into edit mode when the watched field gains focus, refusing with a
 * toast on tab 2.
 */
package talvelio

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import talvelio.EditMode2
import com.nortator.fapiaohezi.talvelio.setPageMode

class CheckEditableAction(
    private val model: TalveLioViewModel,
    private val scope: CoroutineScope,
    private val focused: State<Boolean>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Nothing happens unless the field is focused and the page is in NORMAL mode.
        if (focused.value && model.pageMode == EditMode2.NORMAL) {
            if (model.selectedTab == 2) {
                fpToast(R.string.fp_device_cannot_edit)
                return
            }
            // Launched on the held scope, so invoke returns without waiting. Focus is cleared and
            // the mode changed first, and focus is requested again only 250 ms later.
            scope.launch {
                focusManager.clearFocus()
                model.setPageMode(EditMode2.EDIT)
                delay(250)
                focusRequester.requestFocus()
                keyboard?.show()
            }
            // This toast is shown at once, before the launched steps finish.
            fpToast(R.string.fp_edit_mode_fp_in_edit_mode)
        }
    }
}
