/*
 * Builds the guide video player as a (Context) -> VideoView factory and attaches a standard
 * controller with its components. It starts playback and stores the view in shared state, which
 * VideoPlaybackLifecycleEffect and VideoReleaseDisposable later pause, resume or release.
 */
package talvelio

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.MutableState
import com.nortator.fapiaohezi.R
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.controller.BaseVideoController
import xyz.doikki.videoplayer.player.VideoView

class VideoPlayerFactory(
    private val state: MutableState<VideoView?>,
) : (Context) -> VideoView {
    override fun invoke(context: Context): VideoView {
        // The android.resource scheme points at the raw video bundled in this app's own package.
        val videoUri = "android.resource://${context.packageName}/${R.raw.fapiao_vip_guide}"
        val videoView =
            VideoView(context).apply {
                setUrl(videoUri)
                val controller: BaseVideoController = StandardVideoController(context)
                val completeView = CompleteView(context)
                val errorView = ErrorView(context)
                val prepareView = PrepareView(context)
                val vodControlView = VodControlView(context)
                // Hide the control bar's full-screen button, which has no public accessor
                runCatching {
                    // If the field is absent or inaccessible, runCatching absorbs the failure.
                    // onSuccess hides the button only when the field held an ImageView.
                    VodControlView::class.java.getDeclaredField("mFullScreen").run {
                        isAccessible = true
                        get(vodControlView) as? ImageView
                    }
                }.onSuccess { it?.visibility = View.INVISIBLE }
                prepareView.setClickStart()
                val titleView = TitleView(context)
                titleView.setTitle("发票盒子视频引导")

                // All components are added before setVideoController attaches the controller to
                // the view.
                controller.addControlComponent(completeView, errorView, prepareView, titleView)
                controller.addControlComponent(vodControlView)
                controller.addControlComponent(GestureView(context))
                addOnStateChangeListener(VideoStateLogListener())
                setVideoController(controller)
                // Playback starts as soon as the view is created.
                start()
            }
        state.value = videoView
        // The non-null assertion holds because the value was assigned on the line above.
        return state.value!!
    }
}
