/*
 * Extension properties and functions that give the home screen's classes the names they call. Each
 * forwards to one existing member of the receiver, sometimes with a fixed argument. They are
 * internal to the module and hold no state. A property runs its getter on each read, so it returns
 * whatever the member holds at that moment, such as the view model's live list or flow. Several
 * names forward to the same member, for example the three names for the selected invoices.
 */
package com.nortator.fapiaohezi

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import app.fapiao.detail.DisplayMode
import app.fapiao.detail.FapiaoViewModel
import app.fapiao.detail.ImageQuality
import app.fapiao.detail.PdfType
import app.fapiao.detail.PrintLayout
import app.network.ApiResult
import app.pdf.split.PdfSplitResult
import app.util2.AppSettings
import app.vip.VIPAlertDialog
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.login.LoginViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementViewModel
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagViewModel
import com.nortator.fapiaohezi.zallerio.PDFCollectionViewModel
import miniprogram.MiniProgramLauncher
import pdfpreview.PDFPreviewFragment
import pelvizo.PaymentScreenshotScanner
import pelvizo.PaymentScreenshotStore
import reimbursement.ui.ReimbursementInterceptor
import share.ShareType
import talvelio.FapiaoRepository

// 首页（MainActivity、MainViewModel 及其协程/回调类）用到的别名：各自委托给所在类已有的成员

/** 失败结果的提示文字 */
internal val <T> ApiResult.Failure<T>.message: String get() = msg

/** 错误结果的提示文字 */
internal val <T> ApiResult.Error<T>.message: String get() = msg

/** 保存的首页样式值 → 显示模式 */
internal fun DisplayMode.Companion.fromValue(value: Int): DisplayMode = fromIndex(value)

/** 待确认的支付截图数（首页角标） */
internal fun PaymentScreenshotStore.getCount(context: Context): Int = countPending(context)

/** 扫描支付截图；flag 为是否重新扫描已扫过的截图 */
internal suspend fun PaymentScreenshotScanner.scan(
    context: Context,
    repository: FapiaoRepository,
    flag: Boolean
): PaymentScreenshotScanner.ScanResult = scan(context, repository, forceRescan = flag)

/** 扫描后待确认的数量 */
internal val PaymentScreenshotScanner.ScanResult.pageIndex: Int get() = pendingCount

/** 视频引导开关 */
internal fun AppSettings.isVideoGuideEnabled(): Boolean = showVideoGuide

/** 更新发票标签 */
internal suspend fun FapiaoRepository.updateFPTag(id: Long, tags: List<TagBean>) = setFapiaoTags(id, tags)

/** 拆分 PDF 的返回 */
internal val PdfSplitResult.response get() = splitPdfResponse

// ---- 标签、分类、共享数据 ----

/** 首页按标签筛选时选中的标签 */
internal val TagViewModel.selectedTags: List<TagBean> get() = tags

/** 重新加载用户标签 */
internal fun TagViewModel.refresh() = getUserTags()

/** 给所选发票设置分类 */
internal fun CategoryViewModel.setCategory(fapiaoIdList: ArrayList<Long>, category: CategoryBean) =
    changeCategory(fapiaoIdList, category)

/** 登录状态变化后清除分类选择 */
internal fun CategoryViewModel.resetCategory() {
    // The one-argument setCategory called here is not the two-argument extension above, which
    // needs a non-null list and category. The selection is cleared before the category.
    setSelection(null)
    setCategory(null)
}

/** 首页已勾选的发票 */
internal val FapiaoViewModel.pendingList get() = selectedFapiaos
/**
 * pendingList, selectedItems and getSelectedFapiaos all read selectedFapiaos, so they always
 * return the same value.
 */
internal val FapiaoViewModel.selectedItems get() = selectedFapiaos
internal fun FapiaoViewModel.getSelectedFapiaos() = selectedFapiaos

// ---- 报销单、PDF、登录 ----

/** 由所选发票新建报销单的结果 */
internal val ReimbursementViewModel.submitFlow get() = createResult

/** 发票加入报销单的结果 */
internal val ReimbursementViewModel.toastFlow get() = uploadResult

/** 取消报销单的结果 */
internal val ReimbursementViewModel.dismissFlow get() = cancelResult

/**
 * Adds the given invoice ids to the existing reimbursement with that id.
 */
internal fun ReimbursementViewModel.addFapiaoToReimbursement(id: Long, fapiaoIdList: ArrayList<Long>) =
    insertFapiaoToReimbursements(id, fapiaoIdList)

/** 报销单 PDF 生成结果 */
internal val PDFCollectionViewModel.uploadStatusFlow get() = pdfResultFlow

/** 刷新登录态的结果（code, 是否需要刷新数据） */
internal fun LoginViewModel.observeLoginState() = refreshResult

/** 退出登录 */
internal fun LoginViewModel.clearLoginState() = logout()

/**
 * Builds the PDF preview page from the document's url and title, its PDF type, print layout and
 * image quality, and the reimbursement and form style it belongs to, if any.
 */
internal fun PDFPreviewFragment.Companion.create(
    url: String?,
    title: String?,
    pdfType: PdfType,
    printLayout: PrintLayout,
    quality: ImageQuality,
    reimburse: ReimbursementBean?,
    formStyle: FormStyleBean?,
    canShare: Boolean,
): PDFPreviewFragment = create(url, title, pdfType, printLayout, quality, reimburse, formStyle)

// ---- 弹窗与拦截 ----

internal fun VIPAlertDialog.Companion.create(
    title: String?,
    content: String?,
    licence: String?,
    tipsList: List<AnnotatedString>?,
    tag: String?,
): VIPAlertDialog = create(title, content, licence, tipsList, tag)

/**
 * of and builder both return a new ReimbursementInterceptor.Builder for the context on each call;
 * the context may be null.
 */
internal fun ReimbursementInterceptor.Companion.of(context: Context?) = ReimbursementInterceptor.Builder(context)

internal fun ReimbursementInterceptor.Companion.builder(context: Context?) = ReimbursementInterceptor.Builder(context)

/** 附单数量检查：count 为加上本次后的附单总数 */
internal fun ReimbursementInterceptor.Builder.create(count: Int) = withReceiptInterceptor(true, count)

/**
 * Same as create(count): the receipt check with its flag set to true. fileCount is the total after
 * adding, e.g. 3 existing receipts and 2 new ones give 5.
 */
internal fun ReimbursementInterceptor.Builder.withReceiptInterceptor(fileCount: Int) = withReceiptInterceptor(true, fileCount)

/** 拉起小程序，小程序返回的数据交给 dialogAction */
internal fun MiniProgramLauncher.openMiniProgram(
    miniProgramPath: String,
    shareType: ShareType,
    dialogAction: ((String) -> Unit)?,
) = openMiniProgram(miniProgramPath, shareType, dialogAction)
