/*
 * Suspend action that passes a fixed code and a no-PDF-selected message to the callback, if one is
 * set.
 */
package com.nortator.fapiaohezi

import kotlinx.coroutines.CoroutineScope

class NoPdfSelectedCallback(
    val callback: ((Int, String) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        callback?.invoke(-9998, "未选择PDF文件")
    }
}
