// Stand-in for com.lt.compose_views.refresh_layout.VerticalRefreshableLayout (ComposeViews by ltttttttttttt; not
// served by any registry), written from this app's callers: a layout whose scrollable content can be pulled down at
// its top (refresh) and pulled up at its bottom (load more), driven by nested scrolling; each end has a
// RefreshLayoutState.
package com.lt.compose_views.refresh_layout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/** 拖动距离与手指移动距离之比 */
private const val DRAG_RATE = 0.5f

/**
 * 可下拉刷新、上拉加载的布局。
 * @param topRefreshLayoutState 顶部 (下拉刷新) 的状态
 * @param bottomRefreshLayoutState 底部 (上拉加载) 的状态
 * @param bottomIsLoadFinish 已全部加载: 底部不能再上拉
 * @param bottomUserEnable 用户能否上拉加载 (false 时底部只随 setRefreshState 显示)
 */
@Composable
fun VerticalRefreshableLayout(
    topRefreshLayoutState: RefreshLayoutState,
    bottomRefreshLayoutState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    bottomIsLoadFinish: Boolean = false,
    bottomUserEnable: Boolean = true,
    content: @Composable () -> Unit,
) {
    val threshold = with(LocalDensity.current) { 60.dp.toPx() }
    topRefreshLayoutState.direction = 1
    topRefreshLayoutState.threshold = threshold
    bottomRefreshLayoutState.direction = -1
    bottomRefreshLayoutState.threshold = threshold
    val bottomEnabled = rememberUpdatedState(bottomUserEnable && !bottomIsLoadFinish)
    val top = topRefreshLayoutState
    val bottom = bottomRefreshLayoutState
    val connection = remember(top, bottom) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // 先收回已拉出的距离
                val topOffset = top.offsetState.floatValue
                if (topOffset > 0f && available.y < 0f && top.isDragging()) {
                    val used = max(available.y, -topOffset / DRAG_RATE)
                    top.dragTo(topOffset + used * DRAG_RATE)
                    return Offset(0f, used)
                }
                val bottomOffset = bottom.offsetState.floatValue
                if (bottomOffset < 0f && available.y > 0f && bottom.isDragging()) {
                    val used = min(available.y, -bottomOffset / DRAG_RATE)
                    bottom.dragTo(bottomOffset + used * DRAG_RATE)
                    return Offset(0f, used)
                }
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (source != NestedScrollSource.UserInput) return Offset.Zero
                // 内容已到顶仍向下拉
                if (available.y > 0f && !top.isRefreshing() && bottom.offsetState.floatValue == 0f) {
                    top.dragTo(top.offsetState.floatValue + available.y * DRAG_RATE)
                    return Offset(0f, available.y)
                }
                // 内容已到底仍向上拉
                if (available.y < 0f && bottomEnabled.value && !bottom.isRefreshing() && top.offsetState.floatValue == 0f) {
                    bottom.dragTo(bottom.offsetState.floatValue + available.y * DRAG_RATE)
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                val pulled = top.isDragging() || bottom.isDragging()
                top.release()
                bottom.release()
                return if (pulled) available else Velocity.Zero
            }
        }
    }
    Box(modifier.clipToBounds().nestedScroll(connection)) {
        val contentOffset = top.offsetState.floatValue + bottom.offsetState.floatValue
        Box(Modifier.fillMaxSize().offset { IntOffset(0, contentOffset.roundToInt()) }) {
            content()
        }
        val density = LocalDensity.current
        if (top.offsetState.floatValue > 0f) {
            RefreshIndicator(
                top, "下拉刷新", "释放立即刷新", "正在刷新…",
                Modifier.align(Alignment.TopCenter).fillMaxWidth()
                    .height(with(density) { top.offsetState.floatValue.toDp() }),
            )
        }
        if (bottom.offsetState.floatValue < 0f) {
            RefreshIndicator(
                bottom, "上拉加载更多", "释放立即加载", "正在加载…",
                Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                    .height(with(density) { (-bottom.offsetState.floatValue).toDp() }),
            )
        }
    }
}

private fun RefreshLayoutState.isDragging() = getRefreshContentState().value == RefreshContentStateEnum.Dragging

private fun RefreshLayoutState.isRefreshing() = getRefreshContentState().value == RefreshContentStateEnum.Refreshing

@Composable
private fun RefreshIndicator(
    state: RefreshLayoutState,
    pullText: String,
    releaseText: String,
    refreshingText: String,
    modifier: Modifier,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val text = when {
                state.isRefreshing() -> {
                    CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                    refreshingText
                }
                state.dragDistance >= state.threshold -> releaseText
                else -> pullText
            }
            Text(text, Modifier.padding(start = 6.dp), color = Color.Gray, fontSize = 13.sp)
        }
    }
}
