/*
 * Handles a picked name suggestion by clearing companySelected and requesting company info by the
 * suggestion's token, with false as the second argument.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.company.CompanyNameSuggestion

class SelectSuggestionAction(
    private val viewModel: TalveLioViewModel,
    private val suggestion: CompanyNameSuggestion,
) : () -> Unit {
    override fun invoke() {
        viewModel.companySelected = false
        // A null token is sent as an empty string.
        viewModel.getCompanyInfo(suggestion.token.orEmpty(), false)
    }
}
