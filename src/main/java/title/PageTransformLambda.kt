/*
 * Shrinks and fades a pager page according to its distance from the current scroll position, for
 * use as a graphics-layer block.
 */
package title

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import kotlin.math.abs

class PageTransformLambda(val pagerScope: PagerScope, val page: Int) : (GraphicsLayerScope) -> Unit {

    override fun invoke(layer: GraphicsLayerScope) {
        // Taking the absolute value treats pages on either side the same way, and clamping below
        // caps the effect at one page away.
        val pageOffset = abs(pagerScope.calculateCurrentOffsetForPage(page))
        // For example, an offset of 0.5 gives lerp(0.9, 1.0, 0.5) = 0.95, and an offset of 1 or
        // more gives 0.9.
        val scale = lerp(0.9f, 1.0f, 1.0f - pageOffset.coerceIn(0.0f, 1.0f))
        layer.scaleX = scale
        layer.scaleY = scale
        // Alpha follows the same curve, so it is 1 for the centred page and 0.5 for a page one or
        // more pages away.
        layer.alpha = lerp(0.5f, 1.0f, 1.0f - pageOffset.coerceIn(0.0f, 1.0f))
    }
}
