/*
 * DisposableEffect body that does no setup work and only returns a VideoReleaseDisposable, so the
 * shared video view is released when the effect is disposed.
 */
package talvelio

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import xyz.doikki.videoplayer.player.VideoView

class VideoReleaseEffect(
    private val state: MutableState<VideoView?>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        VideoReleaseDisposable(state)
}
