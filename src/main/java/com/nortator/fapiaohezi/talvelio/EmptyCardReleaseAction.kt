/*
 * Callback that does the same teardown as the completion listener: it releases the held VideoView,
 * clears the holder and sets the card state to false. A second call finds null and only writes
 * false again.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videoplayer.player.VideoView

internal class EmptyCardReleaseAction(
    private val videoHolder: AtomicReference<VideoView?>,
    private val stateResult: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        videoHolder.get()?.release()
        videoHolder.set(null)
        stateResult.updateBooleanState(false)
    }
}
