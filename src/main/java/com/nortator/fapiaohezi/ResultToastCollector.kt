/*
 * Flow collector that hides loading, toasts each result's message and, only when the code is 1,
 * marks the page successful and reloads the system home.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.base.PageStateSuccess
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.fpToast
import app.dialog.hideLoading

/**
 * 操作结果提示收集器
 *
 * 显示操作结果（成功或失败）
 */
class ResultToastCollector(
    private val activity: MainActivity
) : FlowCollector<Pair<Int, String>> {

    override suspend fun emit(result: Pair<Int, String>) {
        activity.hideLoading()

        // Both branches show the same message; only code 1 also updates state.
        if (result.first == 1) {
            // 成功
            fpToast(result.second)
            // 更新页面状态
            activity.mainViewModel.updatePageState(pageState = PageStateSuccess)
            // Runs after the state update, passing the same success state.
            activity.mainViewModel.loadSystemHome(PageStateSuccess)
        } else {
            // 失败
            fpToast(result.second)
        }
    }
}
