/*
 * Receives (code, message) pairs from a flow. Each pair dismisses the activity's loading dialog
 * and then toasts the message, and the integer code is ignored.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.flow.FlowCollector
import app.dialog.dismissLoading
import app.dialog.fpToast

/**
 * 批量标签结果收集器
 *
 * 显示操作结果提示
 */
class ToastCollector(private val activity: MainActivity) : FlowCollector<Pair<Int, String>> {
    override suspend fun emit(code: Pair<Int, String>) {
        activity.dismissLoading()
        fpToast(code.second)
    }
}
