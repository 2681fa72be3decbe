/*
 * When run, passes every value of talveLioViewModel.dismissToastFlow to a DismissToastCollector
 * for this activity.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * 操作结果提示观察者
 *
 * 当操作结果返回时显示提示
 */
class DismissToastObserver(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call keeps suspending until the flow completes or the coroutine is cancelled.
        activity.talveLioViewModel.dismissToastFlow.collect(DismissToastCollector(activity))
    }
}
