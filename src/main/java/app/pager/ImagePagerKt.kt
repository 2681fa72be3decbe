/*
 * Provides a horizontal pager driven by a PagerStateWrapper, plus a saveable factory for that
 * wrapper.
 */
package app.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager

/**
 * Each page index from the accompanist HorizontalPager is passed straight to content. pageCount
 * becomes the pager's count, and pageSpacing becomes its itemSpacing.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun ImageHorizonPager(
    modifier: Modifier = Modifier,
    pageCount: Int,
    state: PagerStateWrapper = rememberImagePagerState(),
    pageSpacing: Dp = 0.dp,
    content: @Composable (index: Int) -> Unit
) =
    HorizontalPager(
        count = pageCount,
        modifier = modifier,
        state = state.pagerState,
        itemSpacing = pageSpacing
    ) { page ->
        content(page)
    }

/**
 * Survives recreation through PagerStateWrapper.Saver, which restores only the current page. The
 * page argument matters only on first creation.
 */
@Composable
fun rememberImagePagerState(page: Int = 0) = rememberSaveable(saver = PagerStateWrapper.Saver) {
    PagerStateWrapper(page)
}
