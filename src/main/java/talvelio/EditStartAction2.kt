/*
 * Enters edit mode from a press, but only when isFirstPressed is true and the page is NORMAL. On
 * tab 2 it shows a tip instead. The mode switch runs in a coroutine on scope, which then focuses
 * the field and raises the keyboard.
 */
package talvelio

import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.runtime.State
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

class EditStartAction2(
    private val model: TalveLioViewModel,
    private val scope: CoroutineScope,
    private val isFirstPressed: State<Boolean>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(effectScope: CoroutineScope) {
        // If either check fails, it returns with no toast and no mode change.
        if (!isFirstPressed.value || model.pageMode != EditMode2.NORMAL) {
            return
        }
        if (model.selectedTab == 2) {
            ToastHelper.fpToast(R.string.tab_expense_edit_tip)
            return
        }
        scope.launch {
            focusManager.clearFocus()
            model.pageMode = EditMode2.EDIT
            // Waits 250 ms after setting EDIT before it requests focus.
            delay(250)
            focusRequester.requestFocus()
            keyboard?.show()
        }
        // Runs right after launch returns, so the tip appears before the coroutine's delay ends.
        ToastHelper.fpToast(R.string.edit_mode_tip)
    }
}
