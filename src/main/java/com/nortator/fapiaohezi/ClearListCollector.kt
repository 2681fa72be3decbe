/*
 * Flow collector that empties the activity's pending list, hides loading and toasts the message
 * for each emitted result.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.flow.FlowCollector
import app.dialog.fpToast
import app.dialog.hideLoading

/**
 * 清空列表收集器
 *
 * 收到删除结果后清空待识别列表并显示提示
 */
class ClearListCollector(
    private val activity: MainActivity
) : FlowCollector<Pair<Int, String>> {

    /**
     * The Int code is never read, so the list is cleared on every result.
     */
    override suspend fun emit(result: Pair<Int, String>) {
        // 清空待识别列表
        activity.appViewModel.pendingList.clear()
        activity.hideLoading()
        fpToast(result.second)
    }
}
