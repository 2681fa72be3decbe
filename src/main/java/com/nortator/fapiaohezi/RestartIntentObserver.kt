/*
 * When run, passes every value of mainViewModel.refreshFlow, not a talveLioViewModel flow, to a
 * RestartIntentCollector for this activity.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * 重新启动Intent观察者
 *
 * 当刷新状态变为PageStateRefresh时，重新处理Intent参数
 */
class RestartIntentObserver(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call keeps suspending until the flow completes or the coroutine is cancelled.
        activity.mainViewModel.refreshFlow.collect(RestartIntentCollector(activity))
    }
}
