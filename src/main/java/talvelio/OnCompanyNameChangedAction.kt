/*
 * Stores each edit of the company name, then either sets the company-selected flag or sends the
 * text as the search keyword.
 */
package talvelio

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.talvelio.setCompanySelected
import com.nortator.fapiaohezi.talvelio.setCompanyName

class OnCompanyNameChangedAction(private val model: TalveLioViewModel) :
    (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        model.setCompanyName(it.copy())
        // With companies loaded, clearing the name skips the search; otherwise even an empty text
        // becomes the keyword.
        if (it.text.isEmpty() && model.companyList.isNotEmpty()) {
            model.setCompanySelected(true)
        } else {
            model.setSearchKeyWord(it.text)
        }
    }
}
