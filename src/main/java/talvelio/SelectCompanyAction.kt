/*
 * Applies a chosen CompanyBean: it clears companySelected, stores the bean as pending in the view
 * model, and fills the seller-name field with the company name.
 */
package talvelio

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import valbevik.orZero

class SelectCompanyAction(
    private val viewModel: TalveLioViewModel,
    private val bean: CompanyBean,
) : () -> Unit {
    override fun invoke() {
        viewModel.companySelected = false
        viewModel.setPendingCompany(bean)
        val companyName = bean.company_name.orEmpty()
        // The selection collapses at the name's length, so for a five-letter name the cursor sits
        // at offset 5, after the last character.
        viewModel.sellerName = TextFieldValue(
            text = companyName,
            selection = TextRange(bean.company_name?.length.orZero()),
        )
    }
}
