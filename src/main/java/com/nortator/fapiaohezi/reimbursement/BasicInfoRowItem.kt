/*
 * Lets the basic-info row be passed as a lazy-list item body; the scope is ignored and the row
 * reads the activity's viewModel.
 */
package com.nortator.fapiaohezi.reimbursement

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import reimbursement.ui.ReimbursementBasicInfoRow

class BasicInfoRowItem(
    private val activity: ReimbursementActivity
): @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        it: LazyItemScope
    ) {
        ReimbursementBasicInfoRow(activity.viewModel)
    }
}
