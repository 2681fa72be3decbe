package com.nortator.fapiaohezi

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import tg.d_2

class PageIndexObserverCoroutine(
    private val pageIndex: d_2,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { pageIndex.c() }.collect {
            activity.mainViewModel.setReimbursementStatus(it)
        }
    }
}
