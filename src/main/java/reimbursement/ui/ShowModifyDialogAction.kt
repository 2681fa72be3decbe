/*
 * Opens the dialog for editing reimbursement info with a fixed starting value and title.
 */
package reimbursement.ui

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel

/**
 * 显示报销单信息修改弹窗。
 */
class ShowModifyDialogAction(
    private val model: ReimbursementViewModel,
    private val value: TextFieldValue,
    private val title: String
) : () -> Unit {
    override fun invoke() = showModifyDialog()

    private fun showModifyDialog() {
        // The value and title are captured when the action is built, so the dialog opens with
        // those values, not the latest text.
        showReimbursementInfoModifyDialog(model, value, title)
    }
}
