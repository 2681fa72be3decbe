/*
 * Keeps the view model's selected company in step with the pager by selecting the company at the
 * current page index whenever that page changes.
 */
package title

import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class TitleShowContentCollector(
    val pagerState: PagerState,
    val fragment: TitleShowDialogFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Select the company shown on the current pager page
        snapshotFlow { pagerState.currentPage }.collect { page ->
            val company = fragment.companies.getOrNull(page)
            if (company != null) {
                fragment.viewModel.selectCompany(company.id)
            }
        }
    }
}
