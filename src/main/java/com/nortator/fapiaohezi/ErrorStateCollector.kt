/*
 * Flow collector for code and message pairs: code 1 marks the page successful along with the
 * current tags, then every result hides loading and toasts its message.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.base.PageStateSuccess
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.fpToast
import app.dialog.hideLoading

/**
 * 错误状态和成功提示收集器
 *
 * 处理标签操作结果，成功时更新页面状态，并显示提示
 */
class ErrorStateCollector(
    private val activity: MainActivity
) : FlowCollector<Pair<Int, String>> {

    override suspend fun emit(result: Pair<Int, String>) {
        // Any other code skips the state update but still toasts.
        if (result.first == 1) {
            // 成功：更新页面状态
            activity.mainViewModel.updatePageState(
                pageState = PageStateSuccess,
                reimbursementTags = activity.tagViewModel.tags
            )
        }
        activity.hideLoading()
        fpToast(result.second)
    }
}
