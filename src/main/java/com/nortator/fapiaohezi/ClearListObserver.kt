/*
 * When run with a CoroutineScope, passes every value of talveLioViewModel.deleteFapiaoResult to a
 * new ClearListCollector for this activity.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * 清空列表观察者
 *
 * 当删除结果返回时，清空待识别列表
 */
class ClearListObserver(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends until the flow completes or the coroutine is cancelled.
        activity.talveLioViewModel.deleteFapiaoResult.collect(ClearListCollector(activity))
    }
}
