/*
 * Handles choosing a form style: memo styles are refused for grouped reimbursements, CUSTOM clears
 * the signature check, then a scroll coroutine is launched.
 */
package app.reimbursement.formstyle

import androidx.compose.runtime.MutableState
import app.dialog.fpToast
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import fa.f_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import reimbursement.ui.FormStyle

class FormStyleSelectAction(
    private val styleBean: FormStyleBean,
    private val dialog: ReimbursementFormStyleDialog,
    private val scope: CoroutineScope,
    private val selection: f_2,
    private val index: Int,
    private val recordTime: MutableState<Long>
) : Function0<Unit> {
    override fun invoke() {
        // A null reimbursementBean makes the is_group comparison false, so memo styles are then
        // allowed.
        if ((styleBean.formStyle == FormStyle.WITH_MEMO_VERTICAL || styleBean.formStyle == FormStyle.WITH_MEMO_HORIZONTAL) && dialog.viewModel.reimbursementBean?.is_group == 1) {
            fpToast("请取消归类分组后，再选择此样式")
            return
        }
        if (styleBean.formStyle == FormStyle.CUSTOM) {
            dialog.viewModel.isSignatureChecked = false
        }
        // The scroll runs asynchronously in scope, so invoke returns before it finishes.
        scope.launch(block = ScrollToFormStyleAction(selection, index, recordTime))
    }
}
