/*
 * Lazy-list item body that renders DisableOperationReimbursementCard with the activity's viewModel
 * and the Int half of the pair given at construction; the scope argument is not used.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import reimbursement.ui.DisableOperationReimbursementCard

class DisableOperationCardItem(
    private val activity: ReimbursementActivity,
    private val pair: Pair<Boolean, Int>
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override
    fun invoke(
        it: LazyItemScope
    ) {
        DisableOperationReimbursementCard(activity.viewModel, pair.second)
    }
}
