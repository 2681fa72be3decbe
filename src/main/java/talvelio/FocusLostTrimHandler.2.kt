/*
 * After the field loses focus, replaces the model's number with a copy whose text is trimmed of
 * surrounding whitespace.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import t1.FocusState

class FocusLostTrimHandler(
    private val model: TalveLioViewModel,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (focusState.isFocused) {
            return
        }
        model.number = model.number.copy(text = model.number.text.trim().toString())
    }
}
