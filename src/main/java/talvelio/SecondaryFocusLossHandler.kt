/*
 * Callback for focus changes that can be passed anywhere a (FocusState) -> Unit is taken; it acts
 * only when the field is not focused and writes the result back to the view model's total tax.
 */
package talvelio

import androidx.compose.ui.focus.FocusState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class SecondaryFocusLossHandler(
    private val model: TalveLioViewModel,
) : (FocusState) -> Unit {
    override fun invoke(p1: FocusState) = onFocusLost(p1)

    fun onFocusLost(it: FocusState) {
        // Trim surrounding whitespace once the field loses focus
        if (!it.isFocused) {
            // Copy replaces only the text and keeps the value's other properties.
            model.totalTax = model.totalTax.copy(text = model.totalTax.text.trim())
        }
    }
}
