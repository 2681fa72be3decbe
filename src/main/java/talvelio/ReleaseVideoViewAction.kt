/*
 * Packages video teardown as a callable: invoking it releases the VideoView held in Compose state,
 * clears that state, then calls onRelease.
 */
package talvelio

import androidx.compose.runtime.MutableState
import xyz.doikki.videoplayer.player.VideoView

class ReleaseVideoViewAction(
    val onRelease: () -> Unit,
    val videoView: MutableState<VideoView?>
) : () -> Unit {
    override fun invoke() {
        releaseVideoView()
    }

    fun releaseVideoView() {
        videoView.value?.release()
        videoView.value = null
        onRelease()
    }
}
