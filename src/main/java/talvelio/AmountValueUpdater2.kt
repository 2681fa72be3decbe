/*
 * Copies each new text field value into the model's checkCode, for use as a change callback.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import androidx.compose.ui.text.input.TextFieldValue

class AmountValueUpdater2(
    private val model: TalveLioViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        model.checkCode = value.copy()
    }
}
