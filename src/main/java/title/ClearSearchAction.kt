/*
 * Clears the search by reporting an empty keyword first, then calling resetSearch with the view
 * model.
 */
package title

import com.nortator.fapiaohezi.title.TitleManageViewModel

class ClearSearchAction(
    private val onKeywordChange: (String) -> Unit,
    private val viewModel: TitleManageViewModel
) : () -> Unit {
    override fun invoke() {
        onKeywordChange("")
        resetSearch(viewModel)
    }
}
