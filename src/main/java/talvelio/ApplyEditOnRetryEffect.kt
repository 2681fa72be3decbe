/*
 * Does the same as the edit effect: it moves the page from NORMAL to EDIT mode when saving is
 * enabled. It then focuses a field and shows the keyboard, while tab index 2 only shows a toast.
 * The coroutine runs in the scope given to the constructor, not in the effectScope argument.
 */
package talvelio

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.dialog.fpToast
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import talvelio.EditMode2

class ApplyEditOnRetryEffect(
    private val viewModel: TalveLioViewModel,
    private val scope: CoroutineScope,
    private val saveEnabled: State<Boolean>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // Unless saving is enabled and the page is in NORMAL mode, invoke returns without any
        // effect.
        if (saveEnabled.value && viewModel.pageMode == EditMode2.NORMAL) {
            if (viewModel.selectedTab == 2) {
                fpToast(R.string.r50)
            } else {
                // Launching lets the toast after this block show right away, before the 250 ms
                // pause ends.
                scope.launch {
                    focusManager.clearFocus()
                    viewModel.pageMode = EditMode2.EDIT
                    // The pause comes between setting EDIT mode and requesting focus, so focus is
                    // not asked for in the same step as the mode change.
                    delay(250L)
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
                fpToast(R.string.aw6)
            }
        }
    }
}
