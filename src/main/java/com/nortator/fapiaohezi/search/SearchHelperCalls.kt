/*
 * Adapts the search page's callback classes to the page and its view models. Property aliases
 * expose the tag and fapiao view models and the selected fapiaos. Forwards rename parameters for
 * list refresh, pager index, reimbursement actions, receipt uploads, category moves and tag edits.
 * Builder shims cover the reimbursement and VIP interceptors and the VIP dialog. Several functions
 * reach the same target under different names: importUrls and addAttachmentUrls both call
 * uploadPdfs, and the two refreshFapiaoList overloads differ only in taking status explicitly or
 * from reimbursementStatus. The only value written directly is the focus flag in setFocused.
 */
package com.nortator.fapiaohezi.search

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import app.fapiao.detail.FapiaoViewModel
import app.login.LoginInterceptorChain
import app.vip.VIPAlertDialog
import com.lt.compose_views.compose_pager.ComposePagerState
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.base.PageState
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.tag.selectedTags
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import reimbursement.ui.ReimbursementInterceptor

// 搜索页各个回调类对页面、ViewModel 的调用方式

/** 页面上的标签 ViewModel（用户的发票标签） */
val SearchActivity.tagViewModel: TagViewModel get() = userTagViewModel

/** 应用级的发票事件 ViewModel（选中的发票等） */
val SearchActivity.receiptViewModel: FapiaoViewModel get() = ReceiptViewModel

/** 选中的发票 */
val FapiaoViewModel.selectedItems get() = selectedFapiaos

/** 按页签（报销状态）刷新发票列表 */
fun MainViewModel.refreshFapiaoList(page: PageState, selectedTags: List<TagBean>?, keyword: String?, status: Int) =
    refreshFapiaoList(page, tags = selectedTags, keywords = keyword, status = status)

/** 按标签、关键字刷新当前页签的发票列表 */
fun MainViewModel.refreshFapiaoList(page: PageState, filterKeyword: List<TagBean>?, keyword: String?) =
    refreshFapiaoList(page, tags = filterKeyword, keywords = keyword, status = reimbursementStatus)

/** 翻页后记下当前页签（即报销状态） */
fun MainViewModel.setSelectedCount(selectedCount: Int) = setReimbursementStatus(selectedCount)

/** 当前选中的页签序号 */
fun ComposePagerState.selectedCount(): Int = getCurrSelectIndex()

/** 按关键字查询报销单 */
fun ReimbursementViewModel.loadReimbursementsList(statusFlag: PageState, keyword: String) =
    getReimbursementsList(statusFlag, keyword = keyword)

/** 把发票加入已有的报销单 */
fun ReimbursementViewModel.export(reimbursementId: Long, fapiaoIdList: ArrayList<Long>) =
    insertFapiaoToReimbursements(reimbursementId, fapiaoIdList)

/** 报销单操作的结果：加入报销单、取消、状态修改 */
fun ReimbursementViewModel.submitErrorFlow(): MutableSharedFlow<Pair<Int, String>> = uploadResult
/**
 * fetchErrorFlow returns cancelResult, whatever its name suggests. All three flows carry the same
 * Pair<Int, String> shape.
 */
fun ReimbursementViewModel.fetchErrorFlow(): MutableSharedFlow<Pair<Int, String>> = cancelResult
/**
 * listErrorFlow returns statusChangeResult.
 */
fun ReimbursementViewModel.listErrorFlow(): MutableSharedFlow<Pair<Int, String>> = statusChangeResult

fun TalveLioViewModel.uploadReceipts(fapiaoId: Long, ossFileInfos: List<OssFileInfo>) =
    uploadReceipts(fapiaoId, ossFileInfos)

/** 把拆分出的附单加到发票上 */
fun TalveLioViewModel.updateReceiptList(fapiaoId: Long, newList: List<ReceiptBean>) =
    uploadReceiptBeanList(fapiaoId, newList)

/**
 * Nullable, so callers must handle a view model that holds no fapiao id.
 */
fun TalveLioViewModel.getFapiaoId(): Long? = fapiaoId

/**
 * Chain start: getInstance(activity).create(count) yields a builder carrying the receipt-count
 * check. count is the total after import; for example, 3 existing receipts plus 2 new gives 5.
 */
fun ReimbursementInterceptor.Companion.getInstance(activity: FragmentActivity): ReimbursementInterceptor.Builder =
    fromActivity(activity)

/** 单据数量检查：count 为导入后的单据总数 */
fun ReimbursementInterceptor.Builder.create(count: Int): ReimbursementInterceptor.Builder =
    withReceiptInterceptor(totalReceiptCount = count)

/**
 * 会员拦截：title 标题，message 说明，contents 会员权益，trackerAction 埋点名；
 * confirmText 为按钮文字（会员弹窗的按钮统一显示“开通会员”，不另设）
 */
fun LoginInterceptorChain.Builder.withVip(
    tracker: Boolean,
    title: String?,
    message: String?,
    confirmText: String?,
    contents: List<AnnotatedString>?,
    trackerAction: String?,
): LoginInterceptorChain.Builder = withVip(
    proceed = tracker,
    title = title,
    subTitle1 = message,
    expiredTextList = contents,
    behaviourName = trackerAction
)

/** 会员提示弹窗（description 副标题，buttonText 第二行说明，dialogContent 会员权益，analyticsName 埋点名） */
fun VIPAlertDialog.Companion.create(
    title: String?,
    description: String?,
    buttonText: String?,
    dialogContent: List<AnnotatedString>?,
    analyticsName: String?,
): VIPAlertDialog = create(title, description, buttonText, null, dialogContent, analyticsName)

/**
 * The named argument context cannot match this extension's parameter activity, so the call binds
 * to another showFromActivity rather than to itself.
 */
fun VIPAlertDialog.showFromActivity(activity: Context?) = showFromActivity(context = activity)

/** 上传好的文件（oss 地址）作为附单加到当前发票 */
fun TalveLioViewModel.importUrls(urls: List<String>) = uploadPdfs(urls)

/** 显示加载框 */
fun base.BaseActivity.Companion.show(activity: android.app.Activity) = showLoading(activity)

/** 筛选用的已选标签 */
fun TagViewModel.selectedTags(): List<TagBean> = this.selectedTags

/** 把发票移到分类 */
fun com.nortator.fapiaohezi.category.CategoryViewModel.assign(
    fapiaoIdList: ArrayList<Long>,
    category: com.nortator.fapiaohezi.category.CategoryBean,
) = changeCategory(fapiaoIdList, category)

/** 批量修改标签后的发票（带新的标签）提交 */
fun TalveLioViewModel.updateList(fapiaoList: List<com.nortator.fapiaohezi.network.response.FapiaoBean>) =
    batchAddTags(fapiaoList)

/** 上传好的附件（oss 地址）加到当前发票 */
fun TalveLioViewModel.addAttachmentUrls(urls: List<String>) = uploadPdfs(urls)

/** 搜索框获得 / 失去焦点 */
fun SearchActivity.Companion.setFocused(state: androidx.compose.runtime.MutableState<Boolean>, focused: Boolean) {
    // Writes straight into the caller's MutableState, so Compose readers of it recompose. The
    // Companion receiver means no SearchActivity instance is needed.
    state.value = focused
}
