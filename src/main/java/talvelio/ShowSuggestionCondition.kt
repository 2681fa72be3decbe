/*
 * Returns true only when a company is selected, the page is not in NORMAL mode and the state flag
 * is true.
 */
package talvelio

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import talvelio.EditMode2

class ShowSuggestionCondition(
    private val model: TalveLioViewModel,
    private val state: MutableState<Boolean>
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Empty sellerName text needs companyList entries, and any typed text needs
        // companyTitleList entries.
        return model.isCompanySelected() && model.pageMode != EditMode2.NORMAL && state.value
                && ((model.sellerName.text.isEmpty() && model.companyList.isNotEmpty())
                || (model.sellerName.text.isNotEmpty() && model.companyTitleList.isNotEmpty()))
    }
}
