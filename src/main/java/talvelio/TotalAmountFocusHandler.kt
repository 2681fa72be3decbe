/*
 * Mirrors the amount field's focus into totalAmountFocused and cleans up partial input when focus
 * is lost.
 */
package talvelio

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import android.util.Log
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

/**
 * 发票金额
 *
 */
class TotalAmountFocusHandler(
    private val model: TalveLioViewModel,
    private val totalAmountFocused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        StateUtil.set(totalAmountFocused, it.isFocused)
        Log.d("bruce_detail", "isTotalAmountFocused: ${StateUtil.get(totalAmountFocused)}, ${model.pageMode}")
        if (it.isFocused.not()) {
            // Only these exact strings are replaced, and NumericInputFilter's regex lets them
            // through while typing. Text such as "-0" or "1." is kept as typed. TextRange(3) puts
            // the cursor after the three characters of "0.0".
            when (model.totalAmount.text) {
                // 金额只有 -、-. 或 . 时，失焦自动转变为 0.0
                "-", "-.", "." ->
                    model.totalAmount = TextFieldValue("0.0", selection = TextRange(3))

                else -> {}
            }
        }
    }
}
