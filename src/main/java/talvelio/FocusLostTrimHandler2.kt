/*
 * After the field loses focus, replaces the model's checkCode with a copy whose text is trimmed of
 * surrounding whitespace. Gaining focus changes nothing.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import androidx.compose.ui.focus.FocusState

class FocusLostTrimHandler2(
    private val model: TalveLioViewModel,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            return
        }
        model.checkCode = model.checkCode.copy(text = model.checkCode.text.trim().toString())
    }
}
