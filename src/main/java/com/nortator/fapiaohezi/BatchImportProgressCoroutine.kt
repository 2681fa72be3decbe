/*
 * Forwards one progress update to model.batchImportFlow: the first string is turned into the Int
 * code through NumberUtils.toIntOrDefault, and the second string is passed on as the message.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope
import valbevik.NumberUtils

class BatchImportProgressCoroutine(
    private val model: MainViewModel,
    private val progress: Pair<String, String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 进度
        model.batchImportFlow.emit(Pair(NumberUtils.toIntOrDefault(progress.first), progress.second))
    }
}
