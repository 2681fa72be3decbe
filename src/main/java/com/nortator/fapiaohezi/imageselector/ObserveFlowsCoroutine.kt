/*
 * Launches one collector per detail-view-model result flow in the given scope; invoke returns
 * right after launching, and collection lasts until the flows end or the scope is cancelled.
 */
package com.nortator.fapiaohezi.imageselector

import com.nortator.fapiaohezi.talvelio.dissociateResult
import com.nortator.fapiaohezi.talvelio.shareResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 监听详情 ViewModel 的各个结果流
 */
class ObserveFlowsCoroutine(
    private val activity: ImagePreviewActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends while its flow is active, so each flow needs its own launch; in a
        // single coroutine the later collectors might never start.
        scope.launch {
            activity.detailViewModel.companyResult.collect(ErrorFlowCollector(activity))
        }
        scope.launch {
            activity.detailViewModel.dissociateResult.collect(SuccessFlowCollector(activity))
        }
        scope.launch {
            // 分享结果
            activity.detailViewModel.shareResult.collect(ShareFlowCollector(activity))
        }
        scope.launch {
            // 添加附件
            activity.detailViewModel.attachmentResult.collect(AttachmentFlowCollector(activity))
        }
    }
}
