/*
 * When run, passes every value of talveLioViewModel.batchTagResult to a ToastCollector for this
 * activity.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * Toast消息观察者
 *
 * 监听批量标签操作结果和显示Toast消息
 */
class ToastObserver(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call keeps suspending until the flow completes or the coroutine is cancelled.
        activity.talveLioViewModel.batchTagResult.collect(ToastCollector(activity))
    }
}
