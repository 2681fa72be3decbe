/*
 * Accepts a new amount only if its text matches the regex; otherwise model.totalAmount keeps its
 * old value.
 */
package talvelio

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class NumericInputFilter(private val model: TalveLioViewModel) : (TextFieldValue) -> Unit {
    override fun invoke(newTextValue: TextFieldValue) {
        // Passes "", "-", ".", "-.", "12." and ".5"; rejects "1.2.3", "1e5" and "+3".
        val regex = Regex("^-?\\d*(\\.\\d*)?$")
        if (newTextValue.text.matches(regex)) {
            model.totalAmount = newTextValue
        }
    }

}
