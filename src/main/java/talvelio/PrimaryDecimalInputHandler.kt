package talvelio

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class PrimaryDecimalInputHandler(
    private val model: TalveLioViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(p1: TextFieldValue) = onAmountChanged(p1)

    fun onAmountChanged(newTextValue: TextFieldValue) {
        // Keep only digits and dots; accept the input only with at most one decimal point
        val filtered = newTextValue.text.filter { it.isDigit() || it == '.' }
        if (filtered.count { it == '.' } <= 1) {
            model.pretaxAmount = newTextValue.copy(text = filtered)
        }
    }
}
