/*
 * Wraps the archived header in a composable function object, so it can be passed wherever a lambda
 * taking a LazyItemScope is expected.
 */
package reimbursement.archive.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import reimbursement.ui.ReimbursementArchivedHeaderItem

/**
 * Sticky header content of the archived list.
 * */
class ArchivedHeaderSlot(private val model: ReimbursementViewModel) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Ignores the scope and renders using only the view model given at construction.
        ReimbursementArchivedHeaderItem(model)
    }
}
