/*
 * Adapts the inbox lists' load state and parameter names to the compose_views refresh layout.
 * setRefreshing, and updateRefreshState, which calls it, turn a LoadState into the top area's
 * state. Both VerticalRefreshableLayout overloads pass the top and bottom states and an all-loaded
 * flag to the library layout. In the first overload, the first non-null value of isLoadMoreEnabled
 * and enableLoadMore wins. For example, (null, true) gives true, (false, true) gives false, and
 * two nulls give false.
 */
package app.inbox.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.RefreshLayoutState
import com.nortator.fapiaohezi.base.LoadState

/**
 * 列表加载状态 → 刷新区域状态：加载中展开，其它收起
 */
fun RefreshLayoutState.setRefreshing(state: LoadState) {
    // Only LoadState.Refreshing keeps the area open; every other state collapses it to Stop.
    setRefreshState(if (state == LoadState.Refreshing) RefreshContentStateEnum.Refreshing else RefreshContentStateEnum.Stop)
}

fun RefreshLayoutState.updateRefreshState(state: LoadState) = setRefreshing(state)

/**
 * 下拉刷新 / 上拉加载布局（收件箱三个列表的参数名）：
 * isLoadMoreEnabled / enableLoadMore / loadMoreSuccess 传入的都是“已是最后一页”，即底部已全部加载。
 */
@Composable
fun VerticalRefreshableLayout(
    refreshState: RefreshLayoutState,
    loadMoreState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    isLoadMoreEnabled: Boolean? = null,
    enableLoadMore: Boolean? = null,
    content: @Composable () -> Unit,
) = com.lt.compose_views.refresh_layout.VerticalRefreshableLayout(
    topRefreshLayoutState = refreshState,
    bottomRefreshLayoutState = loadMoreState,
    modifier = modifier,
    bottomIsLoadFinish = isLoadMoreEnabled ?: enableLoadMore ?: false,
    content = content,
)

/**
 * Passes loadMoreSuccess straight through as the all-loaded flag, with no null fallback.
 */
@Composable
fun VerticalRefreshableLayout(
    topRefreshLayoutState: RefreshLayoutState,
    bottomRefreshLayoutState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    loadMoreSuccess: Boolean,
    content: @Composable () -> Unit,
) = com.lt.compose_views.refresh_layout.VerticalRefreshableLayout(
    topRefreshLayoutState = topRefreshLayoutState,
    bottomRefreshLayoutState = bottomRefreshLayoutState,
    modifier = modifier,
    bottomIsLoadFinish = loadMoreSuccess,
    content = content,
)

/**
 * 刷新状态（onRefresh 为拖过阈值松手后的动作）
 */
@Composable
fun rememberRefreshLayoutState(onRefresh: () -> Unit): RefreshLayoutState =
    com.lt.compose_views.refresh_layout.rememberRefreshLayoutState { onRefresh() }
