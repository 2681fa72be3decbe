/*
 * Puts the invoice page into edit mode when invoked as a suspend block, but only if validState
 * reads true and pageMode is NORMAL. On tab 2 it shows a toast and leaves the mode unchanged. The
 * mode change, focus request and keyboard display run in a coroutine on the stored scope, so
 * invoke returns at once.
 */
package talvelio

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ToastHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import talvelio.EditMode2

/**
 * 发票基础信息：满足条件时进入编辑模式
 */
class BasicInfoSaveCoroutine(
    private val model: TalveLioViewModel,
    private val scope: CoroutineScope,
    private val validState: State<Boolean>,
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (StateUtil.get(validState) && model.pageMode == EditMode2.NORMAL) {
            if (model.selectedTab == 2) {
                ToastHelper.fpToast(R.string.fp_draft_not_support_modify)
            } else {
                // This launches on the constructor's scope, not on coroutineScope, so the
                // fp_can_edit toast below is shown before focus moves.
                scope.launch {
                    focusManager.clearFocus()

                    // 先设置编辑状态
                    model.pageMode = EditMode2.EDIT

                    // 延迟后获取焦点和显示键盘
                    delay(250)
                    // Focus is requested 250 ms after pageMode became EDIT.
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }

                ToastHelper.fpToast(R.string.fp_can_edit)
            }
        }
    }
}
