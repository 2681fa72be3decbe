/*
 * Suspend effect body that logs the model's lifecycle state and reimbursement status, then drives
 * the video view held in shared state. On RESUME it resumes or pauses playback, on STOP it pauses,
 * and on DESTROY it releases and clears the view.
 */
package talvelio

import android.util.Log
import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.MainViewModel
import kotlinx.coroutines.CoroutineScope
import xyz.doikki.videoplayer.player.VideoView

class VideoPlaybackLifecycleEffect(
    private val model: MainViewModel,
    private val state: MutableState<VideoView?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.d(
            "dev_video",
            "LaunchedEffect: ${model.importState}, ${model.reimbursementStatus}, ${state.value.toString()}",
        )
        when (model.importState) {
            LifecycleEvent.RESUME -> {
                // Only a status of 0 resumes playback on RESUME; any other value pauses it.
                if (model.reimbursementStatus == 0) {
                    state.value?.resume()
                } else {
                    state.value?.pause()
                }
            }

            LifecycleEvent.STOP -> {
                state.value?.pause()
            }

            LifecycleEvent.DESTROY -> {
                state.value?.release()
                // Once cleared, later events do nothing through the null-safe calls, and other
                // holders of the state see that no player exists.
                state.value = null
            }

            else -> {}
        }
    }
}
