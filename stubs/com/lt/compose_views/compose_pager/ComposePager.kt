// Stand-in for com.lt.compose_views.compose_pager (ComposeViews by ltttttttttttt; not served by any registry), written
// from this app's caller search/SearchActivity.kt: ComposePager(pageCount, modifier, state, orientation) { index },
// rememberComposePagerState(), and on the state currSelectIndex, getCurrSelectIndex(), setPageIndex(..),
// createCurrSelectIndexFlow(), createChildOffsetPercentFlow(). Pages are laid out by the foundation pager.
package com.lt.compose_views.compose_pager

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** 翻页的状态: 当前页与翻动进度 */
@Stable
class ComposePagerState internal constructor(private val scope: CoroutineScope) {

    private val selectIndex = mutableIntStateOf(0)

    /** 由 ComposePager 设置 */
    internal var pagerState: PagerState? by mutableStateOf(null)

    /** 当前页 (可观察) */
    @get:JvmName("currSelectIndexValue")
    val currSelectIndex: Int get() = selectIndex.intValue

    fun getCurrSelectIndex(): Int = selectIndex.intValue

    /** 跳到第 [index] 页 */
    fun setPageIndex(index: Int) {
        selectIndex.intValue = index
        val pager = pagerState ?: return
        scope.launch { pager.scrollToPage(index.coerceIn(0, (pager.pageCount - 1).coerceAtLeast(0))) }
    }

    internal fun onPageChanged(index: Int) {
        selectIndex.intValue = index
    }

    /** 当前页的变化 */
    fun createCurrSelectIndexFlow(): Flow<Int> = snapshotFlow { selectIndex.intValue }

    /** 当前页翻动的进度 (-0.5..0.5, 往下一页为正) */
    fun createChildOffsetPercentFlow(): Flow<Float> = snapshotFlow { pagerState?.currentPageOffsetFraction ?: 0f }
}

@Composable
fun rememberComposePagerState(): ComposePagerState {
    val scope = rememberCoroutineScope()
    return remember { ComposePagerState(scope) }
}

/** 页面内容的作用域: [index] 为页号 */
class ComposePagerScope internal constructor(val index: Int)

@Composable
fun ComposePager(
    pageCount: Int,
    modifier: Modifier = Modifier,
    composePagerState: ComposePagerState = rememberComposePagerState(),
    orientation: Orientation = Orientation.Horizontal,
    content: @Composable ComposePagerScope.() -> Unit,
) {
    val pagerState = rememberPagerState(
        initialPage = composePagerState.getCurrSelectIndex().coerceIn(0, (pageCount - 1).coerceAtLeast(0))
    ) { pageCount }
    composePagerState.pagerState = pagerState
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { composePagerState.onPageChanged(it) }
    }
    if (orientation == Orientation.Horizontal) {
        HorizontalPager(pagerState, modifier) { page -> ComposePagerScope(page).content() }
    } else {
        VerticalPager(pagerState, modifier) { page -> ComposePagerScope(page).content() }
    }
}
