/*
 * Tracks focus of the seller-name field: it mirrors focus into the shared flag, sets
 * companySelected when the text is empty and companyList has entries, and trims the text on blur.
 */
package talvelio

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class FocusChangeHandler(
    private val viewModel: TalveLioViewModel,
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        focused.value = focusState.isFocused
        if (viewModel.sellerName.text.isEmpty() && viewModel.companyList.isNotEmpty()) {
            viewModel.companySelected = true
        }
        // Trimming only on blur keeps spaces the user is still typing.
        if (!focusState.isFocused) {
            viewModel.sellerName = viewModel.sellerName.copy(
                text = viewModel.sellerName.text.trim(),
            )
        }
    }
}
