/*
 * Callback that passes true to updateVideoGuideState on the shared state and does not touch any
 * player.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.runtime.MutableState

internal class VideoGuideMarkSeenAction(
    private val stateResult: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        stateResult.updateVideoGuideState(true)
    }
}
