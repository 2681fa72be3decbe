/*
 * Wraps the compose_views refresh layout and adds a switch for the top pull-to-refresh.
 * bottomPullEnabled is passed to the library as bottomUserEnable.
 */
package app.refresh

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.RefreshLayoutState

/** 刷新区域状态；[onRefresh] 为拖过阈值松手后的动作 */
@Composable
fun rememberRefreshLayoutState(onRefresh: () -> Unit): RefreshLayoutState =
    com.lt.compose_views.refresh_layout.rememberRefreshLayoutState { onRefresh() }

/**
 * 下拉刷新 / 上拉加载布局：topPullEnabled 为 false 时顶部不刷新（拉出后即收回），
 * bottomPullEnabled 为 false 时底部不能上拉（已全部加载）。
 */
@Composable
fun VerticalRefreshableLayout(
    topRefreshLayoutState: RefreshLayoutState,
    bottomRefreshLayoutState: RefreshLayoutState,
    modifier: Modifier = Modifier,
    topPullEnabled: Boolean = true,
    bottomPullEnabled: Boolean = true,
    content: @Composable () -> Unit,
) {
    // Reading the top state here means each new value seen during composition reaches the effect
    // keys below.
    val topState = topRefreshLayoutState.getRefreshContentState().value
    // Reruns whenever the switch flips or the top state changes. With topPullEnabled false, a pull
    // that reaches Refreshing is set back to Stop, so the header collapses.
    LaunchedEffect(topPullEnabled, topState) {
        if (!topPullEnabled && topState == RefreshContentStateEnum.Refreshing) {
            topRefreshLayoutState.setRefreshState(RefreshContentStateEnum.Stop)
        }
    }
    com.lt.compose_views.refresh_layout.VerticalRefreshableLayout(
        topRefreshLayoutState = topRefreshLayoutState,
        bottomRefreshLayoutState = bottomRefreshLayoutState,
        modifier = modifier,
        bottomUserEnable = bottomPullEnabled,
        content = content,
    )
}
