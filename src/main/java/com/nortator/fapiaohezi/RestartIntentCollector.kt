/*
 * Flow collector for Int and page-state pairs that hides loading and, when the state equals
 * PageStateRefresh, reprocesses the activity's current intent.
 */
package com.nortator.fapiaohezi

import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.base.PageStateRefresh
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.hideLoading

/**
 * 重新启动Intent收集器
 *
 * 状态为PageStateRefresh时重新处理Intent参数
 */
class RestartIntentCollector(
    private val activity: MainActivity
) : FlowCollector<Pair<Int, PageState>> {

    override suspend fun emit(result: Pair<Int, PageState>) {
        // Loading is hidden first whatever the state; the Int is never read.
        activity.hideLoading()

        if (result.second == PageStateRefresh) {
            activity.handleIntentParams(activity.intent)
        }
    }
}
