/*
 * Chooses the title row for the list: in group mode a parameterless group title row, otherwise the
 * flat title row, which receives the activity's viewModel. The lazy-item scope is unused.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import reimbursement.ui.ReimbursementGroupFlatTitleRow
import reimbursement.ui.ReimbursementGroupTitleRow

class GroupTitleItem(
    private val activity: ReimbursementActivity
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        it: LazyItemScope
    ) {
        if (activity.viewModel.isGroupMode) {
            ReimbursementGroupTitleRow()
        } else {
            ReimbursementGroupFlatTitleRow(activity.viewModel)
        }
    }
}
