/*
 * Starts two observer coroutines in the given scope when invoked; they run concurrently, and
 * invoke returns without waiting for either.
 */
package com.nortator.fapiaohezi.email.import_log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OnCreateLaunchCoroutine(private val activity: ImportLogDetailActivity) : suspend (CoroutineScope) -> Unit {
    // 在同一作用域中分别启动 Toast 状态与消息的观察协程
    override suspend fun invoke(scope: CoroutineScope) {
        // Both are children of scope, so cancelling the scope stops both.
        scope.launch(
            block = ObserveToastStateSuspend(activity)
        )
        scope.launch(
            block = ObserveMessageSuspend(activity)
        )
    }
}
