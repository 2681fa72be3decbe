/*
 * Writes each field edit into the view model's companyTaxNo, storing a copy of the incoming value.
 */
package talvelio

import androidx.compose.ui.text.input.TextFieldValue
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class TextValueUpdater2(
    private val viewModel: TalveLioViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        viewModel.companyTaxNo = value.copy()
    }
}
