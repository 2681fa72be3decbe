/*
 * Clears the view model's company-selected flag, but only while the company name is non-empty and
 * the shared focus flag is true; otherwise it does nothing.
 */
package talvelio

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.talvelio.setCompanySelected

class HideSuggestionsAction(
    private val model: TalveLioViewModel,
    private val focused: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (model.companyName.text.length > 0 && focused.value) {
            model.setCompanySelected(false)
        }
    }
}
