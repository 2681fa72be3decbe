/*
 * Hosts a fixed-size VideoView inside Compose through AndroidView. EmptyCardVideoFactory builds
 * the view and is handed the shared videoHolder and stateResult, so the listener, the release
 * action and the disposer can all reach the same player and card state.
 */
package com.nortator.fapiaohezi.talvelio

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import java.util.concurrent.atomic.AtomicReference
import theme.cardShape
import xyz.doikki.videoplayer.player.VideoView

internal class EmptyCardContent(
    private val width: Float,
    private val height: Float,
    private val videoHolder: AtomicReference<VideoView?>,
    private val stateResult: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AndroidView(
            factory = EmptyCardVideoFactory(
                videoHolder = videoHolder,
                stateResult = stateResult,
            ),
            modifier = Modifier.size(width.dp, height.dp).clip(cardShape()),
        )
    }
}
