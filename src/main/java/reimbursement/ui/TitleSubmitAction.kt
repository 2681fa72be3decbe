/*
 * Handles the result of a title-edit check. On success it seeds the view model's title field from
 * the reimbursement and switches the shared editing state on. On failure it toasts the returned
 * message. The busy flag is cleared either way.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.dialog.fpToast
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import valbevik.orZero

class TitleSubmitAction(
    private val result: Pair<Boolean, String>,
    private val model: ReimbursementViewModel,
    private val bean: ReimbursementBean,
    private val editing: MutableState<Boolean>,
    private val busy: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val first = result.first
        val second = result.second
        if (first) {
            // Start editing with the cursor placed after the current title
            model.titleValue = TextFieldValue(
                text = bean.title.orEmpty(),
                selection = TextRange(bean.title?.length.orZero())
            )
            editing.value = true
        } else {
            fpToast(second)
        }
        // This runs after both branches, so the busy flag is reset whether editing starts or the
        // message is shown.
        busy.value = false
    }
}
