/*
 * Flow collector for triples of code, message and an optional TalveLioResponse; it hides loading
 * and toasts the message.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.fpToast
import app.dialog.hideLoading

/**
 * 详情操作结果收集器
 *
 * 处理操作结果，显示Toast提示
 */
class TalveLioResultCollector(
    private val activity: MainActivity
) : FlowCollector<Triple<Int, String, TalveLioResponse?>> {

    /**
     * Neither the code nor the response is read.
     */
    override suspend fun emit(result: Triple<Int, String, TalveLioResponse?>) {
        activity.hideLoading()
        fpToast(result.second)
    }
}
