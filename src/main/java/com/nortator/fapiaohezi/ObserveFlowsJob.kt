/*
 * Wires the activity's result streams into one coroutine scope by launching four coroutines: two
 * verify-result collectors run as launch blocks, and two collect the popup and upload-status
 * flows.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ObserveFlowsJob(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each launch returns at once, so invoke does not wait; the collectors keep running in the
        // scope after it returns.
        scope.launch(block = VerifyResultCollector(activity))
        scope.launch(block = RetryVerifyResultCollector(activity))
        scope.launch { activity.mainViewModel.popupFlow.collect(PopupResponseCollector(activity)) }
        scope.launch { activity.pdfCollectionViewModel.uploadStatusFlow.collect(UploadStatusCollector(activity)) }
    }
}
