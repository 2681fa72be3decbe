/*
 * Starts six child coroutines in the given scope, each running one of the search activity's
 * flow-collecting jobs. They need separate launches because each collecting call suspends while
 * its flow is active, so a later job would never start if they ran one after another.
 */
package com.nortator.fapiaohezi.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FlowLaunchJob(private val activity: SearchActivity) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { SubmitErrorToastJob(activity) }
        scope.launch { FetchErrorToastJob(activity) }
        scope.launch { ListErrorToastJob(activity) }
        scope.launch { InvoiceStatusJob(activity) }
        scope.launch { HideLoadingJob(activity) }
        scope.launch { SubmitResultJob(activity) }
    }
}
