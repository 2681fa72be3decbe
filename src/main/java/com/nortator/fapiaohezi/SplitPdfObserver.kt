/*
 * When run, passes every PdfSplitResult from talveLioViewModel.splitPdfResult to a
 * SplitPdfResultCollector for this activity.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

/**
 * 拆分PDF结果观察者
 *
 * 监听PDF拆分结果
 */
class SplitPdfObserver(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This call keeps suspending until the flow completes or the coroutine is cancelled.
        activity.talveLioViewModel.splitPdfResult.collect(SplitPdfResultCollector(activity))
    }
}
