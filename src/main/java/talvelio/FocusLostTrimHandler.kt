package talvelio

import androidx.compose.ui.focus.FocusState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class FocusLostTrimHandler(private val model: TalveLioViewModel) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        if (!it.isFocused) {
            model.productsText = model.productsText.copy(text = model.productsText.text.trim())
        }
    }
}
