/*
 * Collects the activity's text-recognition result flow and hands each message to a
 * MessageCollector bound to that activity; invoking it suspends for as long as the collection
 * runs.
 */
package com.nortator.fapiaohezi.email.import_log

import kotlinx.coroutines.CoroutineScope

/**
 * Observes message flow.
 */
class ObserveMessageSuspend(
    private val activity: ImportLogDetailActivity
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        activity.textRecognitionViewModel.messages().collect(MessageCollector(activity))
    }
}

/** 文字识别的结果消息（code 与提示文字） */
private fun com.nortator.fapiaohezi.recognition.TextRecognitionViewModel.messages() = getResultFlow()
