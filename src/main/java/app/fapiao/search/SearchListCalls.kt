/*
 * Adapts search-list call sites to the invoice card, attachment menu, category picker, image
 * picker and interceptor APIs by forwarding with renamed, reordered or fixed arguments. The
 * FapiaoItem wrapper turns the card's nullable invoice id into a non-null one, using the bean's id
 * or 0, before calling onCategoryClick. openGallery2 fixes the picker to at most 20 images with no
 * camera entry. The ReimbursementInterceptor extensions return the builder, so calls chain as
 * builder(context), then withReceiptInterceptor(count), then onSuccess(action). Empty, PopupText
 * and EmptyCard are the search list's empty and footer views.
 */
package app.fapiao.search

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.category.CategorySelectFragment
import app.util2.fpSp
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import reimbursement.ui.ReimbursementInterceptor
import talvelio.SelectionMode
import ui.theme.Black2_5
import valbevik.orZero

// 搜索页列表条目对各组件的调用方式

/** 列表中的发票卡片（onAttachmentClick 添加附单，onCategoryClick 修改分类：发票 id 与当前分类） */
@Composable
fun FapiaoItem(
    fapiaoBean: FapiaoBean,
    vm: MainViewModel,
    tagViewModel: TagViewModel,
    mode: SelectionMode,
    onAttachmentClick: () -> Unit,
    onCategoryClick: (Long, CategoryBean?) -> Unit,
) = talvelio.FapiaoItem(
    fapiaoBean,
    vm,
    tagViewModel,
    mode,
    onAttachmentClick,
    { fapiaoId, category -> onCategoryClick(fapiaoId ?: fapiaoBean.id.orZero(), category) },
)

/** 添加附单的菜单 */
fun FapiaoAttachmentMenuAction(
    item: FapiaoBean,
    context: Context,
    vm: MainViewModel,
    talveLioViewModel: TalveLioViewModel,
    launcher: ActivityResultLauncher<Intent>,
) = FapiaoAttachmentMenuAction(
    fapiaoBean = item,
    context = context,
    talveLioViewModel = talveLioViewModel,
    mainViewModel = vm,
    pickLauncher = launcher,
)

/** 修改发票的分类 */
fun AddFapiaosToCategoryHandler(
    item: FapiaoBean,
    categoryViewModel: CategoryViewModel,
    context: Context,
) = AddFapiaosToCategoryHandler(categoryViewModel = categoryViewModel, fapiaoBean = item, context = context)

/** 把选好的图片上传为发票的附单 */
fun UploadLocalFilesActionAlt(
    receiptList: List<LocalFileInfo>,
    context: Context,
    talveLioViewModel: TalveLioViewModel,
    detailBean: FapiaoBean,
) = UploadLocalFilesActionAlt(
    context = context,
    localFileInfoList = receiptList,
    talveLioViewModel = talveLioViewModel,
    fapiaoBean = detailBean,
)

/** 从相册选择图片作为附单（不显示拍照入口，最多 20 张） */
fun ImagePicker.openGallery2(context: Context, onSelect: (List<LocalFileInfo>) -> Unit, onCancel: () -> Unit) =
    openGallery2(context, onSelect, onCancel, displayCamera = false, maxSelectNum = 20)

/**
 * This one-argument with(context) returns the builder; it is not the standard-library with, which
 * also needs a block.
 */
fun ReimbursementInterceptor.Companion.builder(context: Context): ReimbursementInterceptor.Builder = with(context)

/** 选择分类（fapiaoList 要修改的发票，initCategory 当前分类，fapiaoId 与公司名称、税号用于推荐分类） */
fun CategorySelectFragment.Companion.newInstance(
    fapiaoList: ArrayList<Long>,
    initCategory: CategoryBean?,
    categoryResponse: CategoryResponse?,
    fapiaoId: Long?,
    companyName: String?,
    companyTaxNo: String?,
): CategorySelectFragment = create(fapiaoList, initCategory, categoryResponse, fapiaoId, companyName, companyTaxNo)

/**
 * Gives the same result as the overload above with the first two arguments swapped:
 * newInstance(cat, ids, resp, 5L, name, taxNo) calls create(ids, cat, resp, 5L, name, taxNo). The
 * differing first parameter types keep the two overloads apart.
 */
fun CategorySelectFragment.Companion.newInstance(
    categories: CategoryBean?,
    fapiaoIdList: ArrayList<Long>,
    categoryResponses: CategoryResponse?,
    current: Long?,
    modelCompanyName: String?,
    modelCompanyTaxNo: String?,
): CategorySelectFragment =
    create(fapiaoIdList, categories, categoryResponses, current, modelCompanyName, modelCompanyTaxNo)

/** 分类数据 */
val CategoryViewModel.categoryResponse: CategoryResponse? get() = getCategoryResponse()

/** 吸顶的分组标题 */
fun LazyListScope.stickyHeader(content: @Composable (LazyItemScope) -> Unit) = stickyHeader { content(this) }

/** 按关键字刷新报销单 */
fun ReimbursementViewModel.loadReimbursements(state: PageState, keyword: String) =
    getReimbursementsList(state, keyword = keyword)

/**
 * Module-internal spacing constants shared by the search list composables.
 */
internal val dp6 = 6.dp
internal val dp16 = 16.dp
internal val dp60 = 60.dp

/** 没有搜索结果 */
@Composable
fun Empty() = FapiaoEmpty()

/** 列表末尾的提示（只显示部分结果时） */
@Composable
fun PopupText() {
    // A full-width box with 12dp vertical padding centers the alert text horizontally and
    // vertically.
    Box(Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
        // Text size uses the fpSp extension rather than plain sp, drawn in Black2_5.
        Text(
            text = stringResource(id = R.string.label_search_empty_mis_alert),
            color = Black2_5,
            fontSize = 14.fpSp
        )
    }
}

/** 单据数量检查：receiptCount 为添加后的单据总数 */
fun ReimbursementInterceptor.Builder.withReceiptInterceptor(receiptCount: Int): ReimbursementInterceptor.Builder =
    withReceiptInterceptor(totalReceiptCount = receiptCount)

/** 检查通过后执行 */
fun ReimbursementInterceptor.Builder.onSuccess(action: () -> Unit): ReimbursementInterceptor.Builder =
    setOnProceed(action)

/** 空状态卡片 */
@Composable
fun EmptyCard(emptyType: app.fapiao.detail.EmptyStateType, modifier: Modifier) =
    talvelio.EmptyCard(emptyScene = emptyType, modifier = modifier)
