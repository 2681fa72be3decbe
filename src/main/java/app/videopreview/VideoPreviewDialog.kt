/*
 * Shows a video in a non-cancelable dialog fragment with a black rounded background, the embedded
 * player clipped to the same corners, and a close image overlaid at its top start. The player is
 * built inside the AndroidView factory, kept in videoView, and paused, resumed and released by the
 * fragment lifecycle methods. onViewCreated sizes the window from the screen width, a 720:1560
 * ratio and the usable screen height. newInstance passes the URL through the fragment arguments.
 */
package app.videopreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseAlertDialog
import app.util2.getDpInt
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BarUtils
import valbevik.fpClickable
import ui.theme.Black
import ui.theme.Rounded10dp
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 视频预览弹窗
 *
 * 黑色圆角背景，视频区域同样按圆角裁剪，关闭按钮叠加在视频之上。
 */
class VideoPreviewDialog : BaseAlertDialog() {

    /**
     * Read from arguments each time, so it is null when the dialog was not built with newInstance.
     */
    private val videoUrl: String? get() = arguments?.getString("videoUrl")
    /**
     * Non-null only between the factory run and onDestroyView; each lifecycle call below is
     * skipped while it is null.
     */
    private var videoView: VideoView? = null

    override fun getTheme(): Int = 2131886416

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                VideoPreviewContent()
            }
        }
    }

    @Composable
    fun VideoPreviewContent() {
        // Box stacks its children in order, so the close Image declared after the player is drawn
        // on top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Black, shape = Rounded10dp),
            contentAlignment = Alignment.TopStart,
        ) {
            AndroidView(
                factory = { ctx ->
                    VideoView(ctx).apply {
                        setUrl(videoUrl)
                        val controller = StandardVideoController(ctx).apply {
                            // Unlike the bottom-sheet variant, the controller here is told not to
                            // react to device orientation.
                            setEnableOrientation(false)
                            val vodControlView = VodControlView(ctx)
                            // 通过反射隐藏 VodControlView 内置的全屏按钮
                            runCatching {
                                // If the private field is missing, runCatching swallows the
                                // exception and the fullscreen button stays visible; a value that
                                // is not an ImageView becomes null through the safe cast.
                                val declaredField = VodControlView::class.java.getDeclaredField("mFullScreen")
                                declaredField.isAccessible = true
                                declaredField.get(vodControlView) as? ImageView
                            }.onSuccess {
                                it?.visibility = View.INVISIBLE
                            }
                            addControlComponent(
                                CompleteView(ctx),
                                ErrorView(ctx),
                                PrepareView(ctx).apply {
                                    setClickStart()
                                },
                                TitleView(ctx).apply {
                                    setTitle("账本助手视频引导")
                                },
                            )
                            addControlComponent(vodControlView)
                            addControlComponent(GestureView(ctx))
                        }
                        setVideoController(controller)
                        // Playback begins as soon as the view is created.
                        start()
                        videoView = this
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape = Rounded10dp),
            )

            // 关闭按钮
            Image(
                painter = painterResource(id = 2131231279),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fpClickable { dismiss() }
                    .padding(14.dp),
            )
        }
    }

    /**
     * With isCancelable false, back presses and outside taps no longer dismiss the dialog, so the
     * close image is the only way to close it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 弹窗宽度为屏幕宽度减去两侧边距，高度按 720:1560 的比例计算并限制在可用高度内
        isCancelable = false
        val params = dialog?.window?.attributes
        // Leaves 12dp on each side; on a 1080px screen where getDpInt(24) returns 72, the width is
        // 1008.
        val dialogWidth = ScreenUtils.getScreenWidth() - getDpInt(12 * 2)
        // Multiplying first keeps integer precision, so 1008*1560/720 gives 2184.
        val idealHeight = dialogWidth * 1560 / 720
        val utilHeight = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight()
        // With a 2400px screen and a 72px status bar the cap is 2328, so 2184 stands; on a shorter
        // screen the height is clipped and the 720:1560 ratio no longer holds.
        val finalHeight = idealHeight.coerceAtMost(utilHeight)
        dialog?.window?.let { window ->
            window.attributes = params
            // Both values are in pixels; when there is no dialog, the let block is skipped and the
            // window keeps its default size.
            window.setLayout(dialogWidth, finalHeight)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player when the view is torn down and nulls the field, so any later onPause
        // or onResume does nothing.
        videoView?.release()
        videoView = null
    }

    override fun onPause() {
        super.onPause()
        // Mirrors the fragment's pause so playback stops while the dialog is not in the
        // foreground.
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback when the fragment returns, and does nothing until the factory has built
        // the player.
        videoView?.resume()
    }

    fun showIn(activity: FragmentActivity) {
        // Unlike the bottom-sheet variant, this takes a FragmentActivity, so it calls show with no
        // type check.
        show(activity.supportFragmentManager, "video_preview")
    }

    companion object {
        /**
         * The URL goes into arguments so it is restored when the system recreates the fragment.
         */
        fun newInstance(videoUrl: String?): VideoPreviewDialog =
            VideoPreviewDialog().apply { arguments = bundleOf("videoUrl" to videoUrl) }
    }
}
