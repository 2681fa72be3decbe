/*
 * A coroutine body that, for PDF reimbursement only, narrows the fapiao list view model to the
 * fapiaos whose ids the fragment holds as selected, read from the main view model's response.
 */
package reimbursement.ui

import kotlinx.coroutines.CoroutineScope
import app.util2.swapList

class FapiaoListFilterCoroutine(
    val fragment: FapiaoSelectFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.selectionSource == ReimbursementEntry.PDF_REIMBURSEMENT) {
            // When the response, its lists or its data are null or empty, nothing is swapped and
            // the list keeps its current items.
            if (!fragment.mainViewModel.fapiaoResponse()?.fapiao_lists?.data.isNullOrEmpty()) {
                // Keep only the fapiaos whose ids were selected
                val selected = fragment.mainViewModel.fapiaoResponse()?.fapiao_lists?.data
                    ?.flatMap { it.lists ?: emptyList() }
                    ?.filter { bean -> fragment.selectedFapiaoIds.any { id -> id == bean.id } }
                fragment.fapiaoListViewModel.fapiaoItems().swapList(selected ?: emptyList())
            }
        }
    }
}
