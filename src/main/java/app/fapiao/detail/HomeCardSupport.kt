/*
 * Builds the home list of unreimbursed invoices into a LazyColumn and supplies the callback that
 * attaches uploaded files to an invoice. FapiaoListBuilder is itself a function on LazyListScope.
 * Each call reads the current groups from MainViewModel and emits either an empty-state card or,
 * for every group, a sticky header followed by invoice cards, with a footer spacer at the end.
 * Card callbacks construct ShowReceiptImportAction and AssignCategoryAction for the tapped
 * invoice, and FapiaoOssFilesCallback hands uploaded files to TalveLioViewModel.uploadReceipts.
 */
package app.fapiao.detail

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.attachment.AttachmentImportMenuDialog
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import talvelio.EmptyCard
import talvelio.FapiaoItem
import talvelio.SelectionMode
import valbevik.orZero

// 首页发票/报销页签（MainComponentCardKt、ReimbursementLazyListBuilder）所用的列表构建与小工具

/**
 * 首页“未报销”页签的发票列表：按日期分组，组头吸顶，组内为发票卡片（多选）；
 * 卡片上可导入附单、改分类。没有发票时显示空状态。
 */
class FapiaoListBuilder(
    private val mainViewModel: MainViewModel,
    private val hasAnyFilter: State<Boolean>,
    private val context: Context,
    private val reimbursementViewModel: ReimbursementViewModel,
    private val tagViewModel: TagViewModel,
    private val talveLioViewModel: TalveLioViewModel,
    private val onListPrimaryAction: (() -> Unit)?,
    private val onListSecondaryAction: (() -> Unit)?,
    private val categoryViewModel: CategoryViewModel,
) : (LazyListScope) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyColumn: LazyListScope) {
        // Groups whose lists are null or empty are dropped, so a response made only of empty
        // groups takes the empty path below.
        val groups = mainViewModel.fapiaoListResponse?.fapiao_lists?.data.orEmpty()
            .filter { !it.lists.isNullOrEmpty() }
        if (groups.isEmpty()) {
            // With no groups, the empty card appears once loading has finished or whenever a
            // filter is active; during an unfiltered load nothing is emitted.
            if (!mainViewModel.isLoading || hasAnyFilter.value) {
                lazyColumn.item {
                    EmptyCard(EmptyStateType.FAPIAO, Modifier.padding(top = 148.dp))
                }
            }
            // Returning here also skips the footer spacer.
            return
        }
        for (group in groups) {
            lazyColumn.stickyHeader {
                FapiaoItemHeaderSlot(group, mainViewModel).invoke(this)
            }
            // The category callback may pass a null id; it then falls back to this card's bean id,
            // or 0 if that is null too, e.g. (null, cat) on a bean with id 42 assigns the category
            // to 42.
            lazyColumn.items(group.lists.orEmpty()) { bean ->
                FapiaoItem(
                    bean,
                    mainViewModel,
                    tagViewModel,
                    SelectionMode.MULTI,
                    onSelectReceipt = ShowReceiptImportAction(
                        bean, context, talveLioViewModel, mainViewModel, onListPrimaryAction, onListSecondaryAction
                    ),
                    onSelectCategory = { fapiaoId, category ->
                        AssignCategoryAction(categoryViewModel, bean, context).invoke(fapiaoId ?: bean.id.orZero(), category)
                    },
                )
            }
        }
        lazyColumn.item(content = MainComponentCardSingletons.footerItemContent())
    }
}

// ---- 附单导入（ShowReceiptImportAction、PickLocalFilesHandler） ----

internal fun AttachmentImportMenuDialog.Companion.create(fapiaoBean: FapiaoBean?) = newInstance(fapiaoBean)

/** 上传到 OSS 的图片作为附单加到发票 */
class FapiaoOssFilesCallback(
    private val model: TalveLioViewModel,
    private val bean: FapiaoBean,
) : (List<OssFileInfo>) -> Unit {
    override fun invoke(list: List<OssFileInfo>) {
        // A bean with a null id uploads against id 0.
        model.uploadReceipts(bean.id.orZero(), list)
    }
}
