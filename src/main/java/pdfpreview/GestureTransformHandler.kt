/*
 * Turns each transform-gesture step into new zoom state. The scale is clamped and the horizontal
 * offset is limited to the zoomed overflow. Both are written to PdfZoomState, and then the list is
 * scrolled in proportion to the scale change. scrollBy suspends, so it runs in a launched
 * coroutine.
 */
package pdfpreview

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GestureTransformHandler(
    private val zoomState: PdfZoomState,
    private val constraintsScope: BoxWithConstraintsScope,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope
) : Function4<Offset, Offset, Float, Float, Unit> {
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        if (!zoomState.isReady) {
            return
        }

        // Zoom is kept between 1x and 3x
        val newScale = (zoomState.scale * zoom)
            .coerceAtLeast(1F)
            .coerceAtMost(3F)

        // Horizontal pan stays inside the overflow of the zoomed width
        val newOffset = if (newScale > 1F) {
            // Based on the scale before this step: maxWidth 1000 at scale 1.5 gives (1500 - 1000)
            // / 2 = 250, so x stays in -250..250.
            val halfMaxOverflow = (
                constraintsScope.constraints.maxWidth * zoomState.scale - constraintsScope.constraints.maxWidth
                ) / 2
            val newOffsetX = zoomState.offset.x + pan.x
            Offset(
                newOffsetX.coerceIn(-halfMaxOverflow, halfMaxOverflow),
                0F
            )
        } else {
            Offset(0F, 0F)
        }

        val newScrollOffsetDelta = (newScale - zoomState.scale)
        val currentViewportCenter = listState.layoutInfo.viewportSize.height / zoomState.scale

        zoomState.setScale(newScale)
        zoomState.setOffset(newOffset)

        coroutineScope.launch {
            // Going from scale 1.5 to 2 with viewport 1200 and centroid.y 300 gives (300 + 800 /
            // 2) * 0.5 = 350 px down, while zooming out scrolls up.
            listState.scrollBy((centroid.y + (currentViewportCenter / 2.0F)) * newScrollOffsetDelta)
        }
    }
}
