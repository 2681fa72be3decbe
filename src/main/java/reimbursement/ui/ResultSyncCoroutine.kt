package reimbursement.ui

import kotlinx.coroutines.CoroutineScope
import wg.RefreshLayoutState

class ResultSyncCoroutine(
    val refreshLayoutState: RefreshLayoutState,
    val fragment: FapiaoSelectFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        refreshLayoutState.applyState(fragment.mainViewModel.listState())
    }
}
