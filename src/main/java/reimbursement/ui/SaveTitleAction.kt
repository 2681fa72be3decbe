/*
 * Acts on a success flag and message pair. On success it loads the bean's title into the view
 * model's text field and sets the first state; on failure it shows the message as a toast.
 */
package reimbursement.ui

import androidx.compose.runtime.MutableState
import app.dialog.fpToast
import valbevik.orZero
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

class SaveTitleAction(
    val result: Pair<Boolean, String>,
    val model: ReimbursementViewModel,
    val bean: ReimbursementBean,
    val state1: MutableState<Boolean>,
    val state2: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        save()
    }

    fun save() {
        if (result.first) {
            val title = bean.title ?: ""
            // The selection collapses to the end of the title, so a 5-character title gives
            // TextRange(5) and the cursor sits after the last character.
            model.titleValue = TextFieldValue(
                title,
                TextRange(
                    bean.title?.length.orZero()
                )
            )
            state1.value = true
        } else {
            fpToast(result.second)
        }
        // Runs after either branch, so the second state is cleared whether the result succeeded or
        // failed.
        state2.value = false
    }
}
