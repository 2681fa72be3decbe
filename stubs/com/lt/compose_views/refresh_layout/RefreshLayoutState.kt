// Stand-in for com.lt.compose_views.refresh_layout.RefreshLayoutState / RefreshContentStateEnum /
// rememberRefreshLayoutState (ComposeViews by ltttttttttttt; not served by any registry), written from this app's
// callers (main lists, inbox, reimbursement, payment match; minified as wg.*: wg.LoadState / wg.b_2 are
// RefreshContentStateEnum, wg.f_2 is RefreshLayoutState, .n(..) is setRefreshState).
package com.lt.compose_views.refresh_layout

import androidx.compose.animation.core.animate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

/** 刷新区域的状态 */
enum class RefreshContentStateEnum {
    /** 收起 */
    Stop,

    /** 正在刷新 (或加载) */
    Refreshing,

    /** 用户正在拖动 */
    Dragging,
}

/**
 * 一个刷新区域 (顶部下拉刷新或底部上拉加载) 的状态。
 * 用户拖过阈值松手后变为 Refreshing 并调用 onRefreshListener; 数据加载完后由调用方 setRefreshState(Stop) 收起。
 */
@Stable
class RefreshLayoutState internal constructor(
    internal var onRefreshListener: RefreshLayoutState.() -> Unit,
    internal val coroutineScope: CoroutineScope,
) {
    private val refreshContentState = mutableStateOf(RefreshContentStateEnum.Stop)

    /** 内容的位移 (px): 顶部区域为正, 底部区域为负 */
    internal val offsetState = mutableFloatStateOf(0f)

    /** 由 VerticalRefreshableLayout 设置: 1 为顶部, -1 为底部 */
    internal var direction = 1

    /** 由 VerticalRefreshableLayout 设置: 触发刷新的拖动距离与刷新时停留的位置 (px) */
    internal var threshold = 1f

    private var animation: Job? = null

    /** 当前状态 */
    fun getRefreshContentState(): State<RefreshContentStateEnum> = refreshContentState

    /** 设置状态: Refreshing 时展开刷新区域, Stop 时收起 (不调用 onRefreshListener) */
    fun setRefreshState(state: RefreshContentStateEnum) {
        refreshContentState.value = state
        when (state) {
            RefreshContentStateEnum.Stop -> animateOffsetTo(0f)
            RefreshContentStateEnum.Refreshing -> animateOffsetTo(threshold * direction)
            RefreshContentStateEnum.Dragging -> Unit
        }
    }

    internal val dragDistance: Float get() = abs(offsetState.floatValue)

    /** 拖动中: 直接设置位移 */
    internal fun dragTo(offset: Float) {
        animation?.cancel()
        refreshContentState.value = RefreshContentStateEnum.Dragging
        offsetState.floatValue = offset
    }

    /** 松手: 过了阈值则刷新 */
    internal fun release() {
        if (refreshContentState.value != RefreshContentStateEnum.Dragging) return
        if (dragDistance >= threshold) {
            setRefreshState(RefreshContentStateEnum.Refreshing)
            onRefreshListener()
        } else {
            setRefreshState(RefreshContentStateEnum.Stop)
        }
    }

    private fun animateOffsetTo(target: Float) {
        animation?.cancel()
        animation = coroutineScope.launch {
            animate(offsetState.floatValue, target) { value, _ -> offsetState.floatValue = value }
        }
    }
}

/** 记住一个刷新区域的状态; [onRefreshListener] 在用户触发刷新时调用 */
@Composable
fun rememberRefreshLayoutState(onRefreshListener: RefreshLayoutState.() -> Unit): RefreshLayoutState {
    val scope = rememberCoroutineScope()
    val state = remember { RefreshLayoutState(onRefreshListener, scope) }
    state.onRefreshListener = onRefreshListener
    return state
}
