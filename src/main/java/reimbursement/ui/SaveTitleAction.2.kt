/*
 * Applies the outcome of a title save, given as a success flag and a message. On success it
 * refills the title field from the bean and turns editing on; on failure it toasts the message.
 * Saving is cleared in both cases.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import base.fpToast
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import ext.orZero

internal class SaveTitleAction(
    private val result: Pair<Boolean, String>,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean,
    private val editing: MutableState<Boolean>,
    private val saving: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (result.first) {
            // The cursor goes after the last character; for example, the title "Trip" gives
            // TextRange(4), and a null title gives empty text.
            model.setTitleValue(TextFieldValue(bean.title ?: "", TextRange(bean.title?.length.orZero())))
            editing.value = true
        } else {
            fpToast(result.second)
        }
        saving.value = false
    }
}
