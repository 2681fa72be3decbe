/*
 * Decides whether saving is enabled, combining selection, mode, focus and list contents.
 */
package talvelio

import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import talvelio.EditMode2

class SaveEnabledCheck(
    private val viewModel: TalveLioViewModel,
    private val focused: MutableState<Boolean>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // An empty name needs a non-empty companyList, and a non-empty name needs a non-empty
        // companyTitleList.
        return viewModel.companySelected && (viewModel.pageMode != EditMode2.NORMAL) && focused.value &&
            ((viewModel.companyName.text.isEmpty() && viewModel.companyList.isNotEmpty()) ||
                (viewModel.companyName.text.isNotEmpty() && viewModel.companyTitleList.isNotEmpty()))
    }
}
