/*
 * Runs when a field gains focus while the page is in NORMAL mode. On tab 2 it only shows a toast.
 * On other tabs it switches the page to EDIT, moves focus to the business-name field, opens the
 * keyboard and shows a hint toast.
 */
package talvelio

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.dialog.ToastHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import talvelio.EditMode2

class CompanyInputValidation(
    private val model: TalveLioViewModel,
    private val coroutineScope: CoroutineScope,
    private val focusState: State<Boolean>,
    private val focusManager: FocusManager,
    private val businessNameFocusRequester: FocusRequester,
    private val keyboard: SoftwareKeyboardController?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (focusState.value && model.pageMode == EditMode2.NORMAL) {
            // Tab 2 stops here: the mode stays NORMAL and no focus or keyboard change happens.
            if (model.selectedTab == 2) {
                ToastHelper.fpToast(resId = R.string.company_should_be_active)
                return
            }
            coroutineScope.launch {
                //切换到编辑模式后重新请求焦点并弹出键盘
                focusManager.clearFocus()
                model.pageMode = EditMode2.EDIT
                // Focus and keyboard are requested only after this pause, so they come after the
                // cleared focus and the mode change.
                delay(250)
                businessNameFocusRequester.requestFocus()
                keyboard?.show()
            }
            // launch does not wait for its block, so this toast is shown while the launched steps
            // may still be pending.
            ToastHelper.fpToast(resId = R.string.should_select_company)
        }
    }
}

private fun ToastHelper.fpToast(resId: Int) = fpToast(msgResId = resId)
