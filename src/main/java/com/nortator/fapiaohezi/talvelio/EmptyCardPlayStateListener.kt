/*
 * Watches playback state and, once playback completes, releases the shared VideoView, empties the
 * holder and sets the card state to false.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

internal class EmptyCardPlayStateListener(
    private val videoHolder: AtomicReference<VideoView?>,
    private val stateResult: MutableState<Boolean>,
) : BaseVideoView.OnStateChangeListener {
    override fun onPlayStateChanged(playState: Int) {
        if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            // The player is released while it is still reachable; clearing the holder afterwards
            // means later release paths find null and skip it.
            videoHolder.get()?.release()
            videoHolder.set(null)
            stateResult.updateBooleanState(false)
        }
    }

    /**
     * Player-state changes are ignored, so only playback state can trigger teardown.
     */
    override fun onPlayerStateChanged(playerState: Int) = Unit
}
