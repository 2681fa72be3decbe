/*
 * Turns each transform gesture update into new values for the shared scale and offset states. It
 * then reports through onZoomChanged whether the result is back at 1x (true) or zoomed (false).
 */
package pelvizo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Pinch zooms within 1x..3x; panning only applies while zoomed in.
class ZoomTransformListener(
    private val onZoomChanged: Function1<Boolean, Unit>,
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
) : Function4<Offset, Offset, Float, Float, Unit> {

    override operator fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        this.applyTransform(centroid, pan, zoom, rotation)
    }

    private fun applyTransform(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // Zoom is a per-update factor multiplied into the current scale, so 2.5 × 1.6 = 4.0 is
        // clamped to 3.
        val newScale = (this.scale.value * zoom).coerceIn(1f, 3f)
        this.scale.value = newScale
        if (newScale > 1f) {
            this.offsetX.value = this.offsetX.value + pan.x
            this.offsetY.value = this.offsetY.value + pan.y
            this.onZoomChanged.invoke(false)
        } else {
            // Landing at exactly 1x recentres the content, so pans made at 1x never build up.
            this.offsetX.value = 0f
            this.offsetY.value = 0f
            this.onZoomChanged.invoke(true)
        }
    }
}
