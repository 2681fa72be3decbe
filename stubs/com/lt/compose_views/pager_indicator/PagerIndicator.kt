// Stand-in for com.lt.compose_views.pager_indicator.PagerIndicator (ComposeViews by ltttttttttttt; not served by any
// registry), written from this app's caller search/SearchActivity.kt: a row (or column) of [size] indicator items
// spaced by [margin], with the selected item drawn over them at the current page, following the page being swiped
// (ComposePagerState.createCurrSelectIndexFlow / createChildOffsetPercentFlow).
package com.lt.compose_views.pager_indicator

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow

@Composable
fun PagerIndicator(
    size: Int,
    offsetPercentWithSelectFlow: Flow<Float>,
    selectIndexFlow: Flow<Int>,
    indicatorItem: @Composable (index: Int) -> Unit,
    selectIndicatorItem: @Composable (index: Int) -> Unit,
    modifier: Modifier = Modifier,
    margin: Dp = 8.dp,
    orientation: Orientation = Orientation.Horizontal,
) {
    val selectIndex by selectIndexFlow.collectAsState(0)
    val offsetPercent by offsetPercentWithSelectFlow.collectAsState(0f)
    Layout(
        content = {
            repeat(size) { Box { indicatorItem(it) } }
            Box { selectIndicatorItem(selectIndex) }
        },
        modifier = modifier,
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(loose) }
        val items = placeables.take(size)
        val selected = placeables.last()
        val horizontal = orientation == Orientation.Horizontal
        val marginPx = margin.roundToPx()
        val itemMain = (items + selected).maxOf { if (horizontal) it.width else it.height }
        val cross = placeables.maxOf { if (horizontal) it.height else it.width }
        val main = size * itemMain + (size - 1).coerceAtLeast(0) * marginPx
        val width = (if (horizontal) main else cross).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = (if (horizontal) cross else main).coerceIn(constraints.minHeight, constraints.maxHeight)
        val pitch = itemMain + marginPx
        layout(width, height) {
            fun place(p: androidx.compose.ui.layout.Placeable, position: Int) {
                val along = position + (itemMain - if (horizontal) p.width else p.height) / 2
                val across = (cross - if (horizontal) p.height else p.width) / 2
                if (horizontal) p.place(along, across) else p.place(across, along)
            }
            items.forEachIndexed { i, p -> place(p, i * pitch) }
            place(selected, ((selectIndex + offsetPercent) * pitch).roundToInt())
        }
    }
}
