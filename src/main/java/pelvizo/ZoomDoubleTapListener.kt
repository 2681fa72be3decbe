package pelvizo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Double tap toggles between the original size and 2x zoom.
class ZoomDoubleTapListener(
    private val onZoomChanged: Function1<Boolean, Unit>,
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
) : Function1<Offset, Unit> {

    override operator fun invoke(position: Offset) {
        this.toggleZoom(position)
    }

    private fun toggleZoom(position: Offset) {
        // Any scale above 1x counts as zoomed, for example 2.5 from a pinch, and resets to 1x.
        // Only at 1x or below does it jump to 2x, leaving the offsets as they are.
        if (this.scale.value > 1f) {
            this.scale.value = 1f
            this.offsetX.value = 0f
            this.offsetY.value = 0f
            // The callback gets true after the reset and false after zooming in.
            onZoomChanged.invoke(true)
        } else {
            this.scale.value = 2f
            onZoomChanged.invoke(false)
        }
    }
}
