/*
 * Copies each new text field value into the model's number, for use as a change callback.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import androidx.compose.ui.text.input.TextFieldValue

class AmountValueUpdater(
    private val model: TalveLioViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(newValue: TextFieldValue) {
        model.number = newValue.copy()
    }
}
