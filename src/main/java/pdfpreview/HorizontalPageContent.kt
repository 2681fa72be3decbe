/*
 * Builds the content lambda for one horizontal pager page. It collects that page's bitmap flow,
 * attaches HorizontalPageEffect for the page, and draws the page through PdfImage. The width is
 * the box width and the height is the bitmap height, both multiplied by scaleState.scale.
 */
package pdfpreview

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import com.google.accompanist.pager.PagerScope

internal fun HorizontalPageContent(
    pdfDocument: PdfDocumentState,
    scaleState: PagerScaleState,
    constraintsScope: BoxWithConstraintsScope,
    density: Density
): @Composable PagerScope.(Int) -> Unit = { page ->
    val state = pdfDocument.pages[page].bitmapFlow.collectAsState()
    val content = state.value

    DisposableEffect(Unit, HorizontalPageEffect(pdfDocument, page))

    val height = content.height * scaleState.scale
    val swipeScale = constraintsScope.constraints.maxWidth * scaleState.scale

    PdfImage(
        size = remember(density, height, swipeScale) {
            {
                // Pixels become dp here, so 1000 px wide at scale 2 and density 2.5 gives 800 dp.
                // The lambda is rebuilt only when density, height or width changes.
                DpSize(
                    with(density) { swipeScale.toDp() },
                    with(density) { height.toDp() }
                )
            }
        },
        position = HorizontalPageOffset(page, scaleState),
        content = remember(state) { HorizontalPageBitmap(state) }
    )
}
