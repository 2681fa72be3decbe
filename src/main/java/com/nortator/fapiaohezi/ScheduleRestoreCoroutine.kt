/*
 * Coroutine block that ignores its scope and runs a PaymentMatchScheduler built from the delay,
 * view model and context, so launch can take it directly.
 */
package com.nortator.fapiaohezi

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * 延迟一段时间后开始扫描付款截图（[MainViewModel.scheduleRestore]）
 */
class ScheduleRestoreCoroutine(
    private val delayMillis: Long,
    private val model: MainViewModel,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PaymentMatchScheduler(delayMillis, model, context).run()
    }
}
