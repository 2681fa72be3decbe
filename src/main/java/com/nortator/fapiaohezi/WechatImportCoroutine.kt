/*
 * A suspending block that collects the main view model's import flow with a WechatResultCollector,
 * staying suspended until the flow completes or is cancelled.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

class WechatImportCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        collectWechatResults()
    }

    suspend fun collectWechatResults() {
        // 订阅导入结果
        activity.mainViewModel.importFlow.collect(WechatResultCollector(activity))
    }
}
