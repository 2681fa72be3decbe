/*
 * State-change listener that only logs the play and player state integers under the dev_video tag,
 * without acting on them.
 */
package talvelio

import android.util.Log
import xyz.doikki.videoplayer.player.BaseVideoView

class VideoStateLogListener : BaseVideoView.OnStateChangeListener {
    override fun onPlayStateChanged(playState: Int) {
        Log.d("dev_video", "onPlayStateChanged: $playState")
    }

    override fun onPlayerStateChanged(playerState: Int) {
        Log.d("dev_video", "onPlayerStateChanged: $playerState")
    }
}
