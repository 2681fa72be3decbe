/*
 * Mirrors the pager's selected page index into the main view model's reimbursementStatus;
 * snapshotFlow emits only when the index changes, and collection suspends until the calling
 * coroutine is cancelled.
 */
package com.nortator.fapiaohezi

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import com.lt.compose_views.compose_pager.ComposePagerState

class PageIndexObserverCoroutine(
    private val pageIndex: ComposePagerState,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { pageIndex.getCurrSelectIndex() }.collect {
            activity.mainViewModel.reimbursementStatus = it
        }
    }
}
