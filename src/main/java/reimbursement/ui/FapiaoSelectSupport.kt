/*
 * Adapts MainViewModel, tag, category, receipt and PDF-split members to the names the
 * select-invoice popup uses, mostly one to one. loadFapiaoList and the four-argument
 * refreshFapiaoList both reach the member refreshFapiaoList and pass reimbursementId as reimId;
 * loadFapiaoList also forwards tags. systemHome, fapiaoResponse and listFilter read view-model
 * fields directly, and listFilter returns the same object as fapiaoResponse(). takeFiles hands out
 * pickedFiles once and then clears it, so a second call returns null. check, onPass and onFail
 * rename the Builder's withReceiptInterceptor, onGranted and onDenied. ObserverFunctionWrapper is
 * seen from Java under the name observerOf.
 */
package reimbursement.ui

import com.lt.compose_views.refresh_layout.RefreshContentStateEnum
import com.lt.compose_views.refresh_layout.RefreshLayoutState
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.tag.TagBean

// reimb: 选择发票弹窗（FapiaoSelectFragment 及其各部分）对首页 ViewModel 的叫法

/** 加载发票列表：teamVersion 团队版，invoiceTypeFilter 为 "0" 时只看未报销的发票，reimbursementId 排除已在该报销单里的 */
fun MainViewModel.loadFapiaoList(
    pageState: PageState,
    teamVersion: Boolean = false,
    invoiceTypeFilter: String? = null,
    tags: List<TagBean>? = null,
    reimbursementId: Long? = null,
) = refreshFapiaoList(pageState, teamVersion, invoiceTypeFilter, tags, reimId = reimbursementId)

/** 首页数据（含最近的报销单） */
val MainViewModel.systemHome get() = systemHomeData

/** 当前的发票列表 */
fun MainViewModel.fapiaoResponse(): FapiaoFirstResponse? = fapiaoListResponse

/** 列表变化时用作 LaunchedEffect 的键 */
val MainViewModel.listFilter: FapiaoFirstResponse? get() = fapiaoListResponse

/** 上拉加载的状态 */
fun MainViewModel.listState(): RefreshContentStateEnum = loadMoreState
/**
 * Same value as listState(), exposed as a property.
 */
val MainViewModel.loadResult: RefreshContentStateEnum get() = loadMoreState

/** 刷新区域跟随加载状态 */
fun RefreshLayoutState.applyState(state: RefreshContentStateEnum) = setRefreshState(state)

/** 按页面状态刷新发票列表（FapiaoSelectScopeCoroutine 的参数名） */
fun MainViewModel.refreshFapiaoList(
    pageState: PageState,
    teamVersion: Boolean,
    hasFapiao: String?,
    reimbursementId: Long?,
) = refreshFapiaoList(pageState, teamVersion, hasFapiao, reimId = reimbursementId)

/** 报销单信息（加入报销单时用） */
fun MainViewModel.loadReimbursementInfo(reimbursementId: Long?, teamVersion: Boolean) =
    loadReimbursements(reimbursementId, teamVersion)

/** 标签列表 */
fun com.nortator.fapiaohezi.tag.TagViewModel.loadTags() = getUserTags()

/** 分类列表 */
fun com.nortator.fapiaohezi.category.CategoryViewModel.loadCategories() = getFapiaoCategories()

/** 当前发票的附单 */
val com.nortator.fapiaohezi.talvelio.TalveLioViewModel.list get() = receiptList

/** 附单上传的结果提示 */
val com.nortator.fapiaohezi.talvelio.TalveLioViewModel.toastMessages get() = receiptResult

/** 拆分后的 PDF 附单加到发票 */
fun com.nortator.fapiaohezi.talvelio.TalveLioViewModel.addAttachments(
    fapiaoId: Long,
    receipts: List<com.nortator.fapiaohezi.network.response.ReceiptBean>,
) = uploadReceiptBeanList(fapiaoId, receipts)

/** 拆分 PDF 的返回 */
val app.pdf.split.PdfSplitResult.response get() = splitPdfResponse

/** 外部分享进来、等待上传的文件：取出后清空 */
fun app.fapiao.detail.AppConfig.takeFiles(): List<java.io.File>? = pickedFiles.also { pickedFiles = null }

/** 附单数量检查（会员 20 张、基础版 3 张） */
fun ReimbursementInterceptor.Companion.from(fragment: androidx.fragment.app.Fragment) = fromFragment(fragment)

/**
 * Always passes true, which turns the receipt-count check on with the given count.
 */
fun ReimbursementInterceptor.Builder.check(count: Int) = withReceiptInterceptor(true, count)

/**
 * Registers the action through onGranted, and only that.
 */
fun ReimbursementInterceptor.Builder.onPass(action: () -> Unit) = onGranted(action)

/**
 * The action receives the login Error that onDenied delivers.
 */
fun ReimbursementInterceptor.Builder.onFail(action: (com.nortator.fapiaohezi.login.Error) -> Unit) = onDenied(action)

/** 观察 LiveData：以具体类型的 lambda 构造 */
@JvmName("observerOf")
fun <T> ObserverFunctionWrapper(function: (T) -> Unit): androidx.lifecycle.Observer<T> =
    androidx.lifecycle.Observer { function(it) }
