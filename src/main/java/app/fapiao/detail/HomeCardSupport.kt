package app.fapiao.detail

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.attachment.AttachmentImportMenuDialog
import app.dialog.ActivityLoadingHelper
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import reimbursement.ui.ReimbursementInterceptor
import splitties.init.appCtx
import talvelio.EmptyCard
import talvelio.FapiaoItem
import talvelio.SelectionMode
import valbevik.orZero

// 首页发票/报销页签（MainComponentCardKt、ReimbursementLazyListBuilder）所用的列表构建与小工具

/** 取字符串资源 */
internal fun getStringFromResource(resId: Int): String = appCtx.getString(resId)

/** 关闭页面上的加载框 */
internal fun ActivityLoadingHelper.dismiss() = dismissLoading()

/** 首页列表当前是否带筛选（抬头、分类、标签、关键字） */
class HasAnyFilterCheck(private val mainViewModel: MainViewModel) : () -> Boolean {
    override fun invoke(): Boolean =
        mainViewModel.hasActiveFilter || mainViewModel.hasFilterResult || mainViewModel.currentKeyword.isNotEmpty()
}

object MainComponentCardSingletons {
    /** 列表底部留白，最后一项不被底部卡片挡住 */
    fun footerItemContent(): @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}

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
        val groups = mainViewModel.fapiaoListResponse?.fapiao_lists?.data.orEmpty()
            .filter { !it.lists.isNullOrEmpty() }
        if (groups.isEmpty()) {
            if (!mainViewModel.isLoading || hasAnyFilter.value) {
                lazyColumn.item {
                    EmptyCard(EmptyStateType.FAPIAO, Modifier.padding(top = 148.dp))
                }
            }
            return
        }
        for (group in groups) {
            lazyColumn.stickyHeader {
                FapiaoItemHeaderSlot(group, mainViewModel).invoke(this)
            }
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

internal fun ReimbursementInterceptor.Companion.newBuilder(context: Context?) = ReimbursementInterceptor.Builder(context)

/** 附单数量检查：receiptSize 为加上本次后的附单总数 */
internal fun ReimbursementInterceptor.Builder.withReceiptInterceptor(receiptSize: Int) =
    withReceiptInterceptor(true, receiptSize)

/** 从相册选图，最多选 maxSelect 张 */
internal fun ImagePicker.pickImagesWithPermission(
    context: Context,
    onSuccess: (List<LocalFileInfo>) -> Unit,
    onCancel: () -> Unit,
    maxSelect: Int,
) = pickImagesWithPermission(context, onSuccess, onCancel, maxSelectNum = maxSelect)

/** 上传到 OSS 的图片作为附单加到发票 */
class FapiaoOssFilesCallback(
    private val model: TalveLioViewModel,
    private val bean: FapiaoBean,
) : (List<OssFileInfo>) -> Unit {
    override fun invoke(list: List<OssFileInfo>) {
        model.uploadReceipts(bean.id.orZero(), list)
    }
}

// ---- 导出文件名、系统浏览器（FileExportKt） ----

internal fun app.setting.InvoiceField.Companion.fromTitle(title: String) = findByTitle(title)

/** 用系统浏览器打开链接 */
fun Context.openSystemBrowser(url: String?) = openSystemBrowser(this, url)

// ---- 单张发票改分类（AssignCategoryAction） ----

internal fun app.category.CategorySelectFragment.Companion.newInstance(
    fapiaoIdList: ArrayList<Long>,
    categoryBean: com.nortator.fapiaohezi.category.CategoryBean?,
    categoryResponse: com.nortator.fapiaohezi.category.CategoryResponse?,
    fapiaoId: Long?,
    companyName: String?,
    companyTaxNo: String?,
) = create(fapiaoIdList, categoryBean, categoryResponse, fapiaoId, companyName, companyTaxNo)
