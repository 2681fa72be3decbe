package reimbursement.archive.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.base.Refresh
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.ReimbursementItem
import reimbursement.ui.ReimbursementStatus.ARCHIVED

/**
 * Renders the archived reimbursement at the given index.
 *
 * @param items the archived reimbursements.
 * @param model the view model passed to each item.
 * */
class ArchivedItemsRenderer(
    private val items: List<Any?>,
    private val model: ReimbursementViewModel
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        ReimbursementItem(
            reimbursementBean = items[index] as ReimbursementBean,
            index = index,
            reimbursementViewModel = model,
            onClick = {
                model.loadReimbursements(
                    loadState = Refresh,
                    status = ARCHIVED
                )
            })
    }
}
