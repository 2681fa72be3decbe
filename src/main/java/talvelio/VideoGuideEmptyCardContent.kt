/*
 * Shows a card of fixed dp size that displays an embedded VideoView when the shared visible flag
 * is true, and otherwise a static guide image. The image's click handler is given that same flag.
 */
package talvelio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.nortator.fapiaohezi.R
import valbevik.fpClickable
import ui.theme.AppShapes
import xyz.doikki.videoplayer.player.VideoView

class VideoGuideEmptyCardContent(
    private val state: MutableState<VideoView?>,
    private val width: Float,
    private val height: Float,
    private val visible: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading visible.value during composition subscribes this content to it, so any write to
        // the flag recomposes it and switches branches.
        if (visible.value) {
            // The factory is remembered per state holder, so recompositions reuse one instance
            // rather than building a new one each pass.
            AndroidView(
                factory = remember(state) { VideoPlayerFactory(state) },
                modifier = Modifier.size(width.dp, height.dp).clip(AppShapes.rounded10dp),
            )
        } else {
            // The click action is remembered keyed on visible and is rebuilt only when a different
            // state object is supplied.
            Image(
                painter = painterResource(R.drawable.ic_fapiao_vip_guide),
                contentDescription = null,
                modifier = Modifier
                    .size(width.dp, height.dp)
                    .fpClickable(onClick = remember(visible) { ShowVideoGuideAction(visible) }),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}
