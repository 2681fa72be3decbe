/*
 * Coroutine block that seeds the draft tag selection from the tags already applied on
 * InvoiceState. It then asks the view model to load the list of available tags. The draft list is
 * filled before the load starts, so the chip list can mark selections once tags arrive.
 */
package app.topmenu

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagViewModel
import kotlinx.coroutines.CoroutineScope
import app.fapiao.search.InvoiceState
import util2.swapList

class SyncTagSelectionJob(
    val tagList: SnapshotStateList<ReimbursementTagBean>,
    val state: InvoiceState,
    val viewModel: ReimbursementTagViewModel,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        tagList.swapList(state.getReimbursementTags())
        viewModel.loadReimbursementTagList()
    }
}
