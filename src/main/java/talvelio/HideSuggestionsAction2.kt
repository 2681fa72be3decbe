/*
 * Clears companySelected only while the seller name has text and the shared focused flag is true.
 */
package talvelio

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class HideSuggestionsAction2(
    private val viewModel: TalveLioViewModel,
    private val focused: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (viewModel.sellerName.text.isNotEmpty() && focused.value) {
            viewModel.companySelected = false
        }
    }
}
