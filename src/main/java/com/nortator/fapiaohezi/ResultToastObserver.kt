/*
 * When run, passes every value of mainViewModel.ossImportFlow to a ResultToastCollector for this
 * activity.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * 操作结果提示观察者
 *
 * 当MainViewModel的操作结果变化时，显示提示并更新页面状态
 */
class ResultToastObserver(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call keeps suspending until the flow completes or the coroutine is cancelled.
        activity.mainViewModel.ossImportFlow.collect(ResultToastCollector(activity))
    }
}
