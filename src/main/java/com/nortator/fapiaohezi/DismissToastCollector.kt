/*
 * Flow collector that hides the activity's loading indicator and toasts the message of each
 * emitted result.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.flow.FlowCollector
import app.dialog.fpToast
import app.dialog.hideLoading

/**
 * 操作结果提示收集器
 *
 * 操作结果返回后更新加载状态并显示Toast
 */
class DismissToastCollector(
    private val activity: MainActivity
) : FlowCollector<Pair<Int, String>> {

    /**
     * The Int code is never read; every result is handled the same way.
     */
    override suspend fun emit(result: Pair<Int, String>) {
        activity.hideLoading()
        fpToast(result.second)
    }
}
