/*
 * Shows a video in a bottom sheet dialog fragment whose content is a Compose column: a 56dp header
 * with a title and a close image, then an embedded player view that fills the rest. The sheet
 * height is computed twice from the same formula, once in onViewCreated for the sheet's peek
 * height and once in the composable for the column height, so the two must stay identical. The
 * player is built inside the AndroidView factory and kept in videoView, and onPause, onResume and
 * onDestroyView drive it from there. The URL reaches the player through the fragment arguments set
 * by newInstance.
 */
package app.videopreview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.os.bundleOf
import base.BaseActivity
import app.dialog.BaseBottomSheetDialogFragment
import app.util2.getDpInt
import app.util2.getFpSp
import app.util2.getPx2Dp
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.White
import ui.theme.TopHalfRounded10dp
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 底部弹窗形式的视频预览。
 *
 * - 弹窗高度 = 屏幕宽度 × 1080/886 + 56dp，并限制在可用高度内。
 * - 播放器使用 `StandardVideoController`，并隐藏 VodControlView 内置的全屏按钮，
 *   关闭按钮由本 Compose 层提供。
 */
class VideoPreviewBottomDialog : BaseBottomSheetDialogFragment() {

    /**
     * Read from arguments on every access, so it is null when the fragment was built without
     * newInstance or the key is absent.
     */
    private val videoUrl: String? get() = arguments?.getString("videoUrl")
    /**
     * Set only inside the AndroidView factory; it stays null until the content is first composed
     * and again after onDestroyView, and the lifecycle calls below skip it while null.
     */
    private var videoView: VideoView? = null

    /**
     * Shows the sheet only when context is a BaseActivity; any other context, including a wrapped
     * one, makes this call do nothing.
     */
    fun showIn(context: Context) {
        (context as? BaseActivity)?.let {
            show(it.supportFragmentManager, "video_preview")
        }
    }

    override fun getTheme(): Int {
        return 2131886359
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                VideoPreviewBottomContent()
            }
        }
    }

    /**
     * BottomSheetBehavior.from throws when the sheet view has no BottomSheetBehavior; runCatching
     * absorbs that, and the peek height then keeps its default.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Integer math multiplies before dividing, so on a 1080px-wide screen 1080*1080/886 gives
        // 1316; if getDpInt(56) returns 168, the total is 1484.
        val videoHeight = (ScreenUtils.getScreenWidth() * 1080 / 886) + getDpInt(56)
        // The cap is screen height minus status bar, so with a 2400px screen and a 72px bar the
        // limit is 2328 and 1484 passes unchanged; keep this formula identical to the one in
        // VideoPreviewBottomContent, or the peek height and the drawn height diverge.
        val cappedHeight = videoHeight.coerceAtMost(ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight())
        // 按内容高度配置底部弹窗的 BottomSheetBehavior
        dialog?.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
            runCatching { BottomSheetBehavior.from(bottomSheet) }
                .onSuccess { it.setPeekHeight(cappedHeight) }
        }
    }

    @Composable
    fun VideoPreviewBottomContent() {
        // Same formula as in onViewCreated, recomputed here because the Column needs the value in
        // Dp, which getPx2Dp supplies.
        val videoHeight = (ScreenUtils.getScreenWidth() * 1080 / 886) + getDpInt(56)
        val cappedHeight = videoHeight.coerceAtMost(ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight())

        // The background paints the rounded white shape while the clip keeps the player's corners
        // inside it; weight(1f) further down gives the player whatever height remains after the
        // 56dp header.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(getPx2Dp(cappedHeight))
                .background(White, shape = TopHalfRounded10dp)
                // 强制裁剪内容的圆角
                .clip(shape = TopHalfRounded10dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ── 顶部标题栏（标题 + 关闭按钮）──────────────────────────
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    text = "手动提取发票教程",
                    modifier = Modifier.align(Alignment.Center),
                    color = Black1,
                    fontSize = getFpSp(17),
                    fontWeight = FontWeight.Bold,
                )
                // Declared after the Text, so it is drawn above it at the start edge; padding
                // follows fpClickable in the chain, so the 26dp margins are part of the tap area,
                // and a tap dismisses the sheet.
                Image(
                    painter = painterResource(id = 2131231128),
                    contentDescription = "close",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxHeight()
                        .fpClickable { dismiss() }
                        .padding(start = 26.dp, end = 26.dp),
                )
            }

            // ── 视频播放区域，充满剩余空间 ──────────────────────────────────────
            AndroidView(
                factory = { ctx ->
                    VideoView(ctx).apply {
                        // The factory runs when the AndroidView is created, not on recomposition,
                        // so the URL is read once when the player is built.
                        setUrl(videoUrl)
                        val controller = StandardVideoController(ctx).apply {
                            val vodControlView = VodControlView(ctx)
                            // 通过反射隐藏 VodControlView 内置的全屏按钮
                            runCatching {
                                // getDeclaredField throws if the class has no field by this name;
                                // runCatching absorbs that, and the fullscreen button then stays
                                // visible.
                                val declaredField = VodControlView::class.java.getDeclaredField("mFullScreen")
                                declaredField.isAccessible = true
                                // The safe cast yields null when the field is not an ImageView,
                                // which the it?. below tolerates.
                                declaredField.get(vodControlView) as? ImageView
                            }.onSuccess {
                                // INVISIBLE rather than GONE keeps the button's space, so the rest
                                // of the control bar does not shift.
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
                            // This is the same instance patched above, so the control bar that is
                            // added is the one with the hidden button.
                            addControlComponent(vodControlView)
                            addControlComponent(GestureView(ctx))
                        }
                        setVideoController(controller)
                        // Playback starts as soon as the view is built, without waiting for user
                        // input.
                        start()
                        // Publishing the instance lets the fragment's lifecycle methods pause,
                        // resume and release this player.
                        videoView = this
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            )
        }
    }

    // ══════════════════════════════════════════════════════════════════════════
    // 生命周期
    // ══════════════════════════════════════════════════════════════════════════

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing when the view is torn down, and then nulling the field, keeps a later onPause
        // or onResume from touching a released player.
        videoView?.release()
        videoView = null
    }

    override fun onPause() {
        super.onPause()
        // Pauses together with the fragment, so playback stops while the sheet is in the
        // background; this is skipped while the player has not been built yet.
        videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback when the fragment returns to the foreground, and does nothing while
        // videoView is null.
        videoView?.resume()
    }

    companion object {
        /**
         * Stores the URL in arguments so it is restored when the system recreates the fragment; a
         * null URL is stored as is.
         */
        fun newInstance(videoUrl: String?): VideoPreviewBottomDialog =
            VideoPreviewBottomDialog().apply { arguments = bundleOf("videoUrl" to videoUrl) }
    }
}
