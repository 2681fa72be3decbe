/*
 * A coroutine body that applies the main view model's current list state to the refresh layout
 * state.
 */
package reimbursement.ui

import kotlinx.coroutines.CoroutineScope
import com.lt.compose_views.refresh_layout.RefreshLayoutState

class ResultSyncCoroutine(
    val refreshLayoutState: RefreshLayoutState,
    val fragment: FapiaoSelectFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        refreshLayoutState.applyState(fragment.mainViewModel.listState())
    }
}
