/*
 * Fills a lazy list with one item per PDF page, each showing the page bitmap scaled by
 * PdfZoomState. A divider follows every page except the last. Each item calls load on its page
 * when it enters composition and release when it leaves, so these calls follow the item's time in
 * the lazy list's composition.
 */
package pdfpreview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function1
import ui.theme.Divider1

internal class VerticalPageList(
    private val pdfDocument: PdfDocumentState,
    private val zoomState: PdfZoomState,
    private val constraintsScope: BoxWithConstraintsScope,
    private val density: Density,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        listScope.items(pdfDocument.pageCount, itemContent = { index ->
            val state = pdfDocument.pages[index].bitmapFlow.collectAsState()
            val content = state.value
            androidx.compose.runtime.DisposableEffect(Unit) {
                // Keyed on Unit, so load runs once each time an item enters composition, not on
                // every recomposition.
                pdfDocument.pages[index].load()

                onDispose {
                    pdfDocument.pages[index].release()
                }
            }

            val height = content.height * zoomState.scale
            val swipeScale = constraintsScope.constraints.maxWidth * zoomState.scale

            androidx.compose.foundation.layout.Column {
                // The width is the box width times the scale and the height is the bitmap height
                // times the scale. A bitmap height of 1400 at scale 1.5 gives 2100 px before dp
                // conversion.
                PdfImage(
                    size = remember(density, height, swipeScale) {
                        {
                            DpSize(
                                with(density) { swipeScale.toDp() },
                                with(density) { height.toDp() }
                            )
                        }
                    },
                    position = {
                        CarrierUtil(
                            zoomState.scale,
                            zoomState.offset.x,
                            zoomState.offset.y
                        )
                    },
                    content = remember(state) {
                        {
                            // Reads state.value when called, so the newest bitmap from the flow is
                            // drawn.
                            state.value.asImageBitmap()
                        }
                    }
                )
                // With pageCount 1, no divider is drawn.
                if (index != pdfDocument.pageCount - 1) {
                    androidx.compose.foundation.layout.Box(
                        Modifier
                            .fillMaxWidth()
                            .height(8.dp)
                            .background(Divider1)
                    )
                }
            }
        })
    }
}
