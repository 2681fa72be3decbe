/*
 * Maps the names used by the select-invoice popup onto existing members of the receipt, category,
 * tag, image-picker, login and interceptor types. Most mappings are one to one. setCurrentFapiaoId
 * and setImportType only write fapiaoId and importMode on the view model, and the receipt getters
 * read receiptList. Several aliases differ from their target only by a parameter name. They call
 * the target with a named argument that exists only on the target, so the alias never calls
 * itself. swapList is the only helper with logic of its own.
 */
package reimbursement.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import app.category.CategorySelectFragment
import app.fapiao.detail.ImportTipType
import app.login.AccountStore
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

// reimb: 选择发票弹窗里给发票添加附单、改分类时用的名称

/** 以下操作作用于该发票 */
fun TalveLioViewModel.setCurrentFapiaoId(id: Long?) {
    // Null is accepted and stored as it is, with no check.
    fapiaoId = id
}

fun TalveLioViewModel.selectFapiao(id: Long?) = setCurrentFapiaoId(id)

/** 该发票已有的附单 */
fun TalveLioViewModel.receipts() = receiptList

/**
 * This is the property form of receipts(), and both return the same receiptList.
 */
val TalveLioViewModel.receiptState get() = receiptList

/** 导入的是附单还是发票 */
fun TalveLioViewModel.setImportType(type: ImportTipType) {
    importMode = type
}

fun TalveLioViewModel.setImportTip(type: ImportTipType) = setImportType(type)

/** 上传到 OSS 的文件作为附单加到发票 */
fun TalveLioViewModel.saveOssFiles(fapiaoId: Long, ossFileInfoList: List<OssFileInfo>) = uploadReceipts(fapiaoId, ossFileInfoList)

/**
 * saveOssFiles, addReceiptFiles and saveReceipts all forward the same two arguments to
 * uploadReceipts unchanged.
 */
fun TalveLioViewModel.addReceiptFiles(fapiaoId: Long, ossFileInfoList: List<OssFileInfo>) = uploadReceipts(fapiaoId, ossFileInfoList)

fun TalveLioViewModel.saveReceipts(fapiaoId: Long, ossFileInfoList: List<OssFileInfo>) = uploadReceipts(fapiaoId, ossFileInfoList)

/** 上传到 OSS 的 PDF 附单：先按页拆分，结果由 splitPdfResult 送回 */
fun TalveLioViewModel.addImageUrls(urls: List<String>) = uploadPdfs(urls)

/** 改分类 */
fun CategoryViewModel.updateFapiaoCategory(fapiaoIdList: ArrayList<Long>, category: CategoryBean) =
    changeCategory(fapiaoIdList, category)

/** 分类列表（选择分类弹窗的参数） */
val CategoryViewModel.currentCompanyId: CategoryResponse? get() = getCategoryResponse()

/**
 * Forwards all six arguments to create in the same order. Every argument except fapiaoIdList may
 * be null.
 */
fun CategorySelectFragment.Companion.newInstance(
    fapiaoIdList: ArrayList<Long>,
    categoryBean: CategoryBean?,
    categoryResponse: CategoryResponse?,
    fapiaoId: Long?,
    companyName: String?,
    companyTaxNo: String?,
) = create(fapiaoIdList, categoryBean, categoryResponse, fapiaoId, companyName, companyTaxNo)

/**
 * A null context shows nothing. Otherwise the smart-cast, non-null Context goes on to show3.
 */
fun CategorySelectFragment.show3(context: Context?) {
    if (context != null) show3(context)
}

/** 从相册选图片（带权限检查） */
fun ImagePicker.pickImages(
    context: Context,
    onSuccess: (List<LocalFileInfo>) -> Unit,
    onCancel: () -> Unit,
    maxCount: Int,
) = pickImagesWithPermission(context, onSuccess, onCancel, maxSelectNum = maxCount)

/**
 * This alias's own parameter is maxCount, so the inner call's named maxSelectNum can only match
 * the member. That is why the alias does not recurse. pickImages forwards in the same way.
 */
fun ImagePicker.pickImagesWithPermission(
    context: Context,
    onSuccess: (List<LocalFileInfo>) -> Unit,
    onCancel: () -> Unit,
    maxCount: Int,
) = pickImagesWithPermission(context, onSuccess, onCancel, maxSelectNum = maxCount)

/** 从文件选 PDF */
fun ImagePicker.pickDocument(context: Context, launcher: ActivityResultLauncher<Intent>?) = pickPdfDocuments(context, launcher)

/** 还能添加的附单数（会员 20 张，基础版 3 张） */
fun AccountStore.remainingCount(currentSize: Int) = remainingSlots(currentSize)

/** 附单数量检查 */
fun ReimbursementInterceptor.Companion.from(activity: FragmentActivity) = fromActivity(activity)

/**
 * Starts a Builder with a Context that may be null.
 */
fun ReimbursementInterceptor.Companion.builder(context: Context?) = ReimbursementInterceptor.Builder(context)

/**
 * withCount and withReceiptInterceptor(Int) both pass true to turn the receipt check on, with the
 * given count.
 */
fun ReimbursementInterceptor.Builder.withCount(count: Int) = withReceiptInterceptor(true, count)

fun ReimbursementInterceptor.Builder.withReceiptInterceptor(receiptCount: Int) = withReceiptInterceptor(true, receiptCount)

/**
 * onStart registers the action through onGranted, and nothing else.
 */
fun ReimbursementInterceptor.Builder.onStart(action: () -> Unit) = onGranted(action)

/** 选择发票弹窗：加载框 */
fun FapiaoSelectFragment.dismissDialog() = dismissLoading()

fun FapiaoSelectFragment.showLoadingText(msg: String) = showLoading(msg)

/** 标签管理（筛选用的标签） */
val com.nortator.fapiaohezi.tag.TagViewModel.filterOptions get() = tags

fun app.tag.TagManageFragment.Companion.newInstance(tagList: List<com.nortator.fapiaohezi.tag.TagBean>) = create(tagList)

/**
 * Uses the host fragment's activity. If the fragment has no activity, nothing is shown.
 */
fun app.tag.TagManageFragment.showIn(fragment: androidx.fragment.app.Fragment) {
    fragment.activity?.let { showInActivity(it) }
}

/** 拍照导入附单前的登录检查（ReceiptImportAction 的叫法） */
fun app.login.LoginInterceptorChain.Builder.setCancelable(needLogin: Boolean) = withLogin(needLogin)

fun app.login.LoginInterceptorChain.Builder.onImport(action: () -> Unit) = onSuccess(action)

/**
 * show only calls build(). Whatever is displayed comes from build.
 */
fun app.login.LoginInterceptorChain.Builder.show() = build()

/**
 * Non-null Context variant that goes straight to show3.
 */
fun CategorySelectFragment.showIn(context: Context) = show3(context)

/** 拖动排序后用新的顺序替换列表 */
fun <T> swapList(list: androidx.compose.runtime.snapshots.SnapshotStateList<T>, newList: List<T>) {
    // clear runs before addAll, so newList must not be list itself; passing the same instance
    // leaves the list empty. For example, list [a, b, c] with newList [c, a, b] ends as [c, a, b].
    list.clear()
    list.addAll(newList)
}

/** 上传到 OSS 的图片作为附单加到发票（PickAttachmentsAction 的参数名） */
fun TalveLioViewModel.uploadReceipts(fapiaoId: Long, urls: List<OssFileInfo>) = uploadReceipts(fapiaoId, ossFileInfoList = urls)

/** 报销前检查弹窗：点选有问题的发票后，在报销集里定位（高亮）该发票 */
fun app.fapiao.detail.FapiaoViewModel.deleteFapiao(fapiao: com.nortator.fapiaohezi.network.response.FapiaoBean) {
    // Only assigns fapiao to fapiaoEdit's value. Nothing is removed in this function.
    fapiaoEdit.value = fapiao
}

/** 会员弹窗（items 为权益说明，trackLabel 为统计名） */
fun app.vip.VIPAlertDialog.Companion.create(
    title: String?,
    subTitle1: String?,
    subTitle2: String?,
    items: List<androidx.compose.ui.text.AnnotatedString>?,
    trackLabel: String?,
) = create(title, subTitle1, subTitle2, null, items, trackLabel)
