/*
 * Adapters for the PDF collection page over compose_views and app types. The layout wrapper turns
 * loadMoreEnable into its negation, bottomIsLoadFinish, so false marks the bottom as finished.
 * rememberRefreshLayoutState hands its own state to refreshStrategyAction. FPPageLoadView forwards
 * with a Unit scope. The AttachmentRequestBody invoke renames fields (attachment to url, mode to
 * print_mode, form_style to list_template, cover_style to cover_data, attach_type to type_id) and
 * leaves the cover, type and fapiao fields null unless they are given. orZero maps null to 0.
 */
package com.nortator.fapiaohezi.zallerio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.RefreshLayoutState
import com.nortator.fapiaohezi.base.FPPageLoadView
import com.nortator.fapiaohezi.base.PageMessageState
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.CoverBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean

/*
 * PDF 合集页用到的刷新布局、页面状态、PDF 预览与上传参数的写法（参数名与各处的实现不同，这里转接）。
 */

/** 刷新区域跟随列表加载状态：加载中展开，其它收起 */
fun RefreshLayoutState.setState(state: RefreshContentStateEnum) {
    // No mapping happens here; whatever state the caller picks reaches setRefreshState as it is.
    setRefreshState(state)
}

/** 刷新状态；[refreshStrategyAction] 在用户拖过阈值松手后调用 */
@Composable
fun rememberRefreshLayoutState(refreshStrategyAction: (RefreshLayoutState) -> Unit): RefreshLayoutState =
    com.lt.compose_views.refresh_layout.rememberRefreshLayoutState { refreshStrategyAction(this) }

/**
 * 下拉刷新 / 上拉加载布局。
 * @param loadMoreEnable 能否继续上拉加载（没有更多数据时为 false）
 */
@Composable
fun VerticalRefreshableLayout(
    refreshState: RefreshLayoutState,
    loadMoreState: RefreshLayoutState,
    loadMoreEnable: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = com.lt.compose_views.refresh_layout.VerticalRefreshableLayout(
    topRefreshLayoutState = refreshState,
    bottomRefreshLayoutState = loadMoreState,
    modifier = modifier,
    bottomIsLoadFinish = !loadMoreEnable,
    content = content,
)

/** 页面状态框：[page] 为加载中 / 空 / 失败时显示对应提示，否则显示内容 */
@Composable
fun FPPageLoadView(
    modifier: Modifier = Modifier,
    page: PageMessageState?,
    onRetryClick: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) = FPPageLoadView(
    scope = Unit,
    modifier = modifier,
    state = page,
    onRetry = onRetryClick,
    content = { content() },
)

/**
 * 上传团队报销单 PDF 的参数：文件、排版、清晰度、大小、单据模板、自定义封面、主 / 额外 PDF（attach_type 1 为额外）、包含的发票。
 */
operator fun AttachmentRequestBody.Companion.invoke(
    attachment: String?,
    mode: String?,
    quality: String?,
    size: Long?,
    form_style: String?,
    cover_id: Long? = null,
    cover_style: CoverBean? = null,
    attach_type: Int? = null,
    fapiao_ids: List<Long>? = null,
): AttachmentRequestBody = AttachmentRequestBody(
    url = attachment,
    print_mode = mode,
    quality = quality,
    size = size,
    list_template = form_style,
    cover_id = cover_id,
    cover_data = cover_style,
    type_id = attach_type,
    fapiao_ids = fapiao_ids,
)

/** 空值当 0 */
fun orZero(value: Int?): Int = value ?: 0
