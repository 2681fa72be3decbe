/*
 * Handles each Int and String pair from the batch tag flow by calling setLoading on the activity
 * and then showing the pair's String as a toast.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.flow.FlowCollector
import util.fpToast
import util.setLoading

/**
 * 批量标签结果收集器
 *
 * 显示操作结果提示
 */
class ToastCollector(
    private val activity: MainActivity
) : FlowCollector<Pair<Int, String>> {

    override suspend fun emit(result: Pair<Int, String>) {
        // setLoading is called with no arguments before the toast is shown.
        activity.setLoading()
        // The Int half of the pair is not read.
        fpToast(result.second)
    }
}
