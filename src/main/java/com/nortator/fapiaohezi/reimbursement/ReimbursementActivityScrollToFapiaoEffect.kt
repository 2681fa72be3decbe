/*
 * Effect block that copies the view model's refreshBean into the refresh layout state each time it
 * runs. The coroutine scope argument is not used.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope
import com.lt.compose_views.refresh_layout.RefreshLayoutState

class ReimbursementActivityScrollToFapiaoEffect(
    private val state: RefreshLayoutState,
    private val activity: ReimbursementActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.setRefreshState(activity.viewModel.refreshBean)
    }
}
