/*
 * Collects small helpers for the home list: resource and loading-dialog shortcuts, a filter check,
 * the shared footer spacer, and thin extensions that forward to ReimbursementInterceptor,
 * ImagePicker, CategorySelectFragment and the browser opener with renamed or fixed arguments. None
 * of them hold state; each call simply delegates. withReceiptInterceptor always passes true as the
 * first argument to the builder method.
 */
package app.fapiao.detail

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.ActivityLoadingHelper
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import reimbursement.ui.ReimbursementInterceptor
import splitties.init.appCtx

// 首页（MainComponentCardKt、ReimbursementLazyListBuilder、附单导入、网页容器）所用的小工具；
// 不依赖发票详情 ViewModel 的部分（其余在 HomeCardSupport.kt）

/** 取字符串资源 */
internal fun getStringFromResource(resId: Int): String = appCtx.getString(resId)

/** 关闭页面上的加载框 */
internal fun ActivityLoadingHelper.dismiss() = dismissLoading()

/** 首页列表当前是否带筛选（抬头、分类、标签） */
class HasAnyFilterCheck(private val mainViewModel: MainViewModel) : () -> Boolean {
    // Either flag alone makes the result true; both are read on each call, so the value reflects
    // the ViewModel at call time.
    override fun invoke(): Boolean =
        mainViewModel.hasActiveFilter || mainViewModel.hasFilterResult
}

/**
 * FapiaoListBuilder appends this as its last item, and only when at least one group exists; each
 * call returns a new lambda.
 */
object MainComponentCardSingletons {
    /** 列表底部留白，最后一项不被底部卡片挡住 */
    fun footerItemContent(): @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(80.dp))
    }
}

// ---- 附单导入（ShowReceiptImportAction、PickLocalFilesHandler） ----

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

// ---- 系统浏览器（OpenBrowserAction） ----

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
