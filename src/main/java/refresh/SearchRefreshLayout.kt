package refresh

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lt.compose_views.refresh_layout.RefreshLayoutState

// 搜索页列表的下拉刷新 / 上拉加载（即 com.lt.compose_views.refresh_layout）

@Composable
fun rememberRefreshLayoutState(onRefresh: RefreshLayoutState.() -> Unit): RefreshLayoutState =
    com.lt.compose_views.refresh_layout.rememberRefreshLayoutState(onRefresh)

/**
 * refreshState 顶部下拉刷新，loadMoreState 底部上拉加载；isLoadFinished 已全部加载，enableLoadMore 能否上拉加载；
 * showVerticalBar：列表上方有弹出的提示时为 true（刷新区域不变）
 */
@Composable
fun VerticalRefreshableLayout(
    refreshState: RefreshLayoutState,
    loadMoreState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    showVerticalBar: Boolean = false,
    isLoadFinished: Boolean = false,
    enableLoadMore: Boolean = true,
    content: @Composable () -> Unit,
) = com.lt.compose_views.refresh_layout.VerticalRefreshableLayout(
    refreshState,
    loadMoreState,
    modifier,
    bottomIsLoadFinish = isLoadFinished,
    bottomUserEnable = enableLoadMore,
    content = content,
)
