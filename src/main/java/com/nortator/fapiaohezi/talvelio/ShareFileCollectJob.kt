/*
 * Collects share results from the detail view model, and each result clears loading first.
 */
package com.nortator.fapiaohezi.talvelio

import app.dialog.fpToast
import kotlinx.coroutines.CoroutineScope
import app.fapiao.detail.shareFile

/**
 * 监听 分享文件
 */
class ShareFileCollectJob(
    val activity: TalveLioActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.detailViewModel.shareResult.collect { result ->
            activity.hideLoading()
            if(result.first == 1) {
                // On code 1 the third element goes to shareFile with the activity, and no message
                // is shown.
                shareFile(activity, result.third)
            }else{
                fpToast(result.second)
            }
        }
    }
}
