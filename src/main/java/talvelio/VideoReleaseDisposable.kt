/*
 * Dispose handler that logs the current video view, releases it and clears the shared state, so
 * the player is freed when the effect is disposed.
 */
package talvelio

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import xyz.doikki.videoplayer.player.VideoView

class VideoReleaseDisposable(
    private val state: MutableState<VideoView?>,
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("dev_video", "DisposableEffect onDispose:  ${state.value.toString()}")
        state.value?.release()
        state.value = null
    }
}
