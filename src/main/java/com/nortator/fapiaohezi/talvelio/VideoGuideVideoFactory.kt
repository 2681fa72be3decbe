/*
 * Builds the guide's VideoView for an AndroidView factory. It points the view at a packaged
 * resource through an android.resource URI and builds a StandardVideoController from completion,
 * error, prepare, title, VOD control and gesture components. It then attaches a
 * VideoGuidePlayStateListener, starts playback and stores the view in videoHolder. The lifecycle
 * observer and the release paths reach the player only through that holder, so the player can be
 * paused, resumed or released only after it has been stored there.
 */
package com.nortator.fapiaohezi.talvelio

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.compose.runtime.MutableState
import java.util.concurrent.atomic.AtomicReference
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView

internal class VideoGuideVideoFactory(
    private val videoHolder: AtomicReference<VideoView?>,
    private val stateResult: MutableState<Boolean>,
) : (Context) -> VideoView {
    override fun invoke(context: Context): VideoView {
        val videoView = VideoView(context).apply {
            // The URI is built from the app's own package name, so it resolves only against this
            // package's resources.
            setUrl("android.resource://${context.packageName}/2131755011")
        }
        val controller = StandardVideoController(context)
        val completeView = CompleteView(context)
        val errorView = ErrorView(context)
        val prepareView = PrepareView(context)
        val vodControlView = VodControlView(context)

        // Hide the full-screen button, which the control view does not expose publicly
        val fullScreenIcon = runCatching {
            // If the private field is missing, or is not an ImageView, runCatching and as? both
            // yield null, and the button keeps its default visibility.
            VodControlView::class.java
                .getDeclaredField("mFullScreen")
                .apply { isAccessible = true }
                .get(vodControlView) as? ImageView
        }.getOrNull()
        // INVISIBLE keeps the icon's layout space, so the neighbouring controls do not shift.
        fullScreenIcon?.visibility = View.INVISIBLE

        prepareView.setClickStart()

        val titleView = TitleView(context).apply {
            setTitle("发票盒子视频引导")
        }

        controller.addControlComponent(completeView, errorView, prepareView, titleView)
        controller.addControlComponent(vodControlView)
        controller.addControlComponent(GestureView(context))

        // The listener gets this factory's holder and state, so completion can tear down the view
        // made here.
        videoView.addOnStateChangeListener(
            VideoGuidePlayStateListener(
                videoHolder = videoHolder,
                stateResult = stateResult,
            ),
        )

        // The controller is attached before start, and the holder is filled only after start
        // returns, so lifecycle events that arrive before that find null and do nothing.
        videoView.setVideoController(controller)
        videoView.start()
        videoHolder.set(videoView)
        return videoView
    }
}
