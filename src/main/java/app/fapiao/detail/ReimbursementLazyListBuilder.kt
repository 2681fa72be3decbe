/*
 * Fills a lazy list with the reimbursement groups held by the main view model, and works as a
 * plain (LazyListScope) -> Unit so it can be passed wherever list content is expected. It reads
 * the group data once per build. If both the processing and reimbursed lists are null or empty, it
 * emits only an empty-state card and stops. Otherwise each non-empty group gets a sticky header
 * followed by one row per entry, and the list always ends with an archive link row and a footer
 * item.
 */
package app.fapiao.detail

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dialog.ActivityLoadingHelper
import app.util2.RowSpacer
import app.util2.getFpSp
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.PageStateI
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import talvelio.EmptyCard
import valbevik.fpClickable
import reimbursement.ui.FapiaoSelectFragment
import reimbursement.ui.ReimbursementEntry
import reimbursement.ui.ReimbursementInProcessingHeaderItem
import reimbursement.ui.ReimbursementItem
import reimbursement.ui.ReimbursementReimbursedHeaderItem
import reimbursement.archive.components.ArchiveReimbursementFragment
import ui.theme.Black3

/**
 * 报销列表构建器
 * 负责构建报销列表的UI内容，包括处理中、已报销等部分
 */
class ReimbursementLazyListBuilder(
    private val mainViewModel: MainViewModel,
    private val reimbursementViewModel: ReimbursementViewModel,
    private val context: Context
) : (LazyListScope) -> Unit {

    /**
     * Makes an instance callable as the content lambda, so each build reads the view model's
     * current state.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        buildLazyList(lazyColumn)
    }

    private fun buildLazyList(lazyColumn: LazyListScope) {
        // 检查是否有报销数据
        val hasProcessing = !mainViewModel.reimbursementGroupData?.processing_list.isNullOrEmpty()
        // A null group object, a null reimbursed_list or a null or empty data list all count as no
        // reimbursed entries.
        val hasReimbursed = !mainViewModel.reimbursementGroupData?.reimbursed_list?.data.isNullOrEmpty()

        // 如果没有数据，显示空状态卡片
        if (!hasProcessing && !hasReimbursed) {
            with(lazyColumn) {
                item {
                    // Tapping the empty card opens invoice selection for creating a reimbursement.
                    // The selection is shown from whatever activity is on top at tap time, not
                    // from the constructor's context.
                    EmptyCard(
                        emptyScene = EmptyStateType.REIMBURSEMENT,
                        modifier = Modifier.padding(top = 148.dp),
                        onClick = {
                            FapiaoSelectFragment.create(
                                entry = ReimbursementEntry.CREATE_REIMBURSEMENT
                            ).withConfirmAction {
                                (ActivityUtils.getTopActivity() as? ActivityLoadingHelper)?.showLoading(
                                    getStringFromResource(com.nortator.fapiaohezi.R.string.reimbursement_header_move_to_processing_loading_tip)
                                )
                                // The loading tip is shown before the request starts, and only if
                                // the top activity implements ActivityLoadingHelper; otherwise
                                // creation proceeds with no loading indicator.
                                reimbursementViewModel.createReimbursements(it)
                            }.showFromContext(ActivityUtils.getTopActivity())
                        }
                    )
                }
            }
            // Returning here leaves out the archive row and footer, so an empty list shows only
            // the card.
            return
        }

        // 处理中部分
        if (hasProcessing) {
            with(lazyColumn) {
                // Each section's header is sticky, so while its rows scroll it stays pinned until
                // the next section's header pushes it up.
                stickyHeader {
                    ReimbursementInProcessingHeaderItem(mainViewModel, reimbursementViewModel)
                }
                items(mainViewModel.reimbursementGroupData?.processing_list ?: listOf()) { itemData ->
                    ReimbursementItem(itemData, 1, reimbursementViewModel) {
                        // A row's callback reloads all groups rather than updating the single
                        // entry.
                        mainViewModel.refreshReimbursementGroups(PageStateI)
                    }
                }
            }
        }

        // 已报销部分
        if (hasReimbursed) {
            with(lazyColumn) {
                stickyHeader {
                    ReimbursementReimbursedHeaderItem(mainViewModel, reimbursementViewModel)
                }
                // Reimbursed rows take the same arguments and the same refresh callback as
                // processing rows, so the two sections differ only in their headers.
                items(mainViewModel.reimbursementGroupData?.reimbursed_list?.data ?: listOf()) { item ->
                    ReimbursementItem(item, 1, reimbursementViewModel) {
                        mainViewModel.refreshReimbursementGroups(PageStateI)
                    }
                }
            }
        }

        // 加载完毕提示，点击打开归档箱
        lazyColumn.item {
            Row(
                modifier = Modifier
                    .fpClickable {
                        (context as? ActivityLoadingHelper)?.let {
                            // The archive dialog opens only when the constructor's context
                            // implements ActivityLoadingHelper; for any other context the tap does
                            // nothing.
                            ArchiveReimbursementFragment.newInstance().showArchiveDialog(it)
                        }
                    }
                    .padding(top = 20.dp, bottom = 20.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "加载完毕 | 归档箱",
                    color = Black3,
                    fontSize = 14.getFpSp()
                )
                RowSpacer(6.dp)
                Icon(
                    painter = painterResource(id = com.nortator.fapiaohezi.R.drawable.ic_right_arrow),
                    contentDescription = null,
                    modifier = Modifier.height(10.dp),
                    tint = Black3
                )
            }
        }

        // 底部条目
        lazyColumn.item(content = MainComponentCardSingletons.footerItemContent())
    }
}
