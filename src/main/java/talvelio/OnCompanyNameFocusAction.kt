/*
 * Reacts to focus changes on the company name field: it records focus in the shared flag, sets the
 * company-selected flag when the name is empty and companies are loaded, and trims the name when
 * focus leaves.
 */
package talvelio

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.talvelio.setCompanySelected
import com.nortator.fapiaohezi.talvelio.setCompanyName

class OnCompanyNameFocusAction(
    private val model: TalveLioViewModel,
    private val focused: MutableState<Boolean>
) : (FocusState) -> Unit {
    override fun invoke(it: FocusState) {
        focused.value = it.isFocused
        if (model.companyName.text.isEmpty() && model.companyList.isNotEmpty()) {
            model.setCompanySelected(true)
        }
        // Trimming only on focus loss leaves spaces alone while typing; "  ACME " becomes "ACME"
        // once the field is left.
        if (!it.isFocused) {
            model.setCompanyName(model.companyName.copy(text = model.companyName.text.trim()))
        }
    }
}
