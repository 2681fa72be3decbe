/*
 * Suspend block with a CoroutineScope receiver that reads the shared boolean once and passes it to
 * the optional visibility callback. If the callback is null, it does nothing.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class VideoGuideVisibilityCollector(
    private val onVisibilityChanged: ((Boolean) -> Unit)?,
    private val stateResult: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onVisibilityChanged?.invoke(stateResult.readBooleanState())
    }
}
