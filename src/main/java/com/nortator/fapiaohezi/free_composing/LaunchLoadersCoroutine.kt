/*
 * Starts two sibling coroutines in the given scope, one collecting results and one collecting
 * attachments; invoke returns without waiting for either.
 */
package com.nortator.fapiaohezi.free_composing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 启动结果和附件的收集协程
 */
class LaunchLoadersCoroutine(private val activity: FreeComposingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = ResultCollectLaunch(activity))
        scope.launch(block = AttachmentCollectLaunch(activity))
    }
}
