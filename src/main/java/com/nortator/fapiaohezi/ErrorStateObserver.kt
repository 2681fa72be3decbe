/*
 * When run, passes every value of talveLioViewModel.tagResult to an ErrorStateCollector that holds
 * this activity.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * 错误状态和成功提示观察者
 *
 * 当标签操作结果返回时，根据成功或失败状态显示相应提示
 */
class ErrorStateObserver(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call keeps suspending until the flow completes or the coroutine is cancelled.
        activity.talveLioViewModel.tagResult.collect(ErrorStateCollector(activity))
    }
}
