/*
 * Stores each edit of the seller name, then either sets companySelected when the text was cleared
 * and companyList is non-empty, or forwards the text as the search keyword.
 */
package talvelio

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class TextChangeHandler(
    private val viewModel: TalveLioViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        viewModel.sellerName = value.copy()
        if (value.text.isEmpty() && viewModel.companyList.isNotEmpty()) {
            viewModel.companySelected = true
        } else {
            viewModel.setSearchKeyWord(value.text)
        }
    }
}
