package com.nortator.fapiaohezi.talvelio

import dialog.fpToast
import dialog.setLoading
import kotlinx.coroutines.CoroutineScope
import share.shareFile

/**
 * 监听 分享文件
 */
class ShareFileCollectJob(
    val activity: TalveLioActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.detailViewModel.saving.collect { result ->
            activity.setLoading()
            if(result.first == 1) {
                shareFile(activity, result.third)
            }else{
                fpToast(result.second)
            }
        }
    }
}
