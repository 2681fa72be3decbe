/*
 * Starts the reimbursement activity's background loaders and collectors when run inside a
 * coroutine scope. Each block is launched as its own child coroutine, so all ten run concurrently
 * and none waits for another.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnCreateCollectionsSuspend(private val activity: ReimbursementActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // launch returns at once, so invoke finishes after starting the children while they keep
        // running in the caller's scope.
        coroutineScope.launch(block = ImportCollectionLoadSuspend(activity))
        coroutineScope.launch(block = ErrorToastLoadSuspend(activity))
        coroutineScope.launch(block = ObserveFlowOneCoroutine(activity))
        coroutineScope.launch(block = CollectSplitPdfCoroutine(activity))
        coroutineScope.launch(block = CollectFinishResultCoroutine(activity))
        coroutineScope.launch(block = CollectErrorToastCoroutine(activity))
        coroutineScope.launch(block = CollectErrorToastCoroutineB(activity))
        coroutineScope.launch(block = CollectClearCacheCoroutine(activity))
        coroutineScope.launch(block = CollectErrorToastCoroutineC(activity))
        coroutineScope.launch(block = UpdateNoticeLoadSuspend(activity))
    }

}
