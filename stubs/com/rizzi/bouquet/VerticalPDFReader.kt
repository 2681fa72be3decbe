// Stand-in for com.rizzi.bouquet.VerticalPDFReader (Bouquet PDF reader; not served by any registry), written from this
// app's callers: VerticalPDFReader(state, modifier) shows the pages one under another in a lazy column, each rendered
// with PdfRenderer at the reader's width; with zoom enabled two fingers zoom (1..3x) and pan sideways.
package com.rizzi.bouquet

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

@Composable
fun VerticalPDFReader(state: VerticalPdfReaderState, modifier: Modifier) {
    BoxWithConstraints(modifier) {
        val context = LocalContext.current
        val density = LocalDensity.current
        val widthPx = if (constraints.hasBoundedWidth) constraints.maxWidth
        else with(density) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
        LaunchedEffect(state) { state.load(context) }
        DisposableEffect(state) { onDispose { state.close() } }
        if (state.pdfPageCount > 0) {
            LazyColumn(
                state = state.lazyState,
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (state.isZoomEnable) Modifier.pinchToZoom(state, widthPx) else Modifier)
                    .graphicsLayer {
                        scaleX = state.scale
                        scaleY = state.scale
                        translationX = state.offset.x
                    },
            ) {
                items(state.pdfPageCount) { index ->
                    PdfPage(state, index, widthPx)
                    if (index != state.pdfPageCount - 1) Spacer(Modifier.height(8.dp))
                }
            }
        } else if (state.error == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
}

@Composable
private fun PdfPage(state: PdfReaderState, index: Int, widthPx: Int) {
    val size = state.pageSizes.getOrNull(index) ?: return
    val heightPx = if (size.width > 0) (widthPx.toLong() * size.height / size.width).toInt() else 0
    val bitmap by produceState<Bitmap?>(null, state, index, widthPx) {
        value = state.renderPage(index, widthPx, heightPx)
    }
    Box(
        Modifier
            .fillMaxWidth()
            .height(with(LocalDensity.current) { heightPx.toDp() })
            .background(Color.White)
    ) {
        bitmap?.let {
            Image(it.asImageBitmap(), contentDescription = null, Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
        }
    }
}

/** 两指缩放与左右平移; 单指不处理, 留给列表滚动 */
private fun Modifier.pinchToZoom(state: PdfReaderState, widthPx: Int) = pointerInput(state, widthPx) {
    awaitEachGesture {
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        do {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            if (event.changes.count { it.pressed } >= 2) {
                val newScale = (state.scale * event.calculateZoom()).coerceIn(1f, 3f)
                val maxX = (widthPx * newScale - widthPx) / 2f
                state.scale = newScale
                state.offset = Offset((state.offset.x + event.calculatePan().x).coerceIn(-maxX, maxX), 0f)
                event.changes.forEach { if (it.positionChanged()) it.consume() }
            }
        } while (event.changes.any { it.pressed })
    }
}
