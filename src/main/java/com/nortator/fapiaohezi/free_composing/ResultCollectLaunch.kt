/*
 * Coroutine body that collects the view model's message flow into a ResultCollector, suspending
 * until completion or cancellation.
 */
package com.nortator.fapiaohezi.free_composing

import kotlinx.coroutines.CoroutineScope

internal class ResultCollectLaunch(
    private val activity: FreeComposingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        activity.viewModel.messageFlow.collect(ResultCollector(activity))
    }
}
