/*
 * Renders one invoice row in a lazy list as a multi-select FapiaoItem, because the instance is
 * itself a composable (LazyItemScope, Int) lambda that reads fapiaoList[index]. The attachment
 * callback opens AttachmentImportMenuDialog, and each of its five sources starts an import for
 * that invoice. Every source except gallery first writes the invoice id and its receipts into
 * talveLioViewModel. The camera, PDF and image paths also set the import mode there. The category
 * callback opens CategorySelectFragment and forwards the chosen category to
 * categoryViewModel.changeCategory.
 */
package app.fapiao.search

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.attachment.AttachmentImportMenuDialog
import app.category.CategorySelectFragment
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.fapiao.detail.ImportTipType
import app.login.LoginInterceptorChain
import app.util2.swapList
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.category.CategoryViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.tag.TagViewModel
import talvelio.FapiaoItem
import talvelio.SelectionMode
import valbevik.NumberUtils
import reimbursement.ui.ReimbursementInterceptor
import com.nortator.fapiaohezi.talvelio.setFapiaoId
import com.nortator.fapiaohezi.talvelio.setImportMode

/**
 * 发票列表 items 的条目内容：以多选模式渲染 [FapiaoItem]，
 * 并处理附件导入菜单（相册、拍照、微信记录、PDF、图片文件）与分类变更。
 */
internal class CategoryItemsContent(
    private val fapiaoList: List<FapiaoBean>,
    private val mainViewModel: MainViewModel,
    private val tagViewModel: TagViewModel,
    private val context: Context,
    private val talveLioViewModel: TalveLioViewModel,
    private val launcher: ActivityResultLauncher<Intent>,
    private val categoryViewModel: CategoryViewModel,
) : @Composable (LazyItemScope, Int) -> Unit {

    /**
     * The lazy list calls this for each position it shows. The index must lie inside fapiaoList,
     * because it is read without a bounds check.
     */
    @Composable
    override fun invoke(items: LazyItemScope, index: Int) {
        items.categoryItemContent(item = fapiaoList[index])
    }

    @Composable
    private fun LazyItemScope.categoryItemContent(item: FapiaoBean) {
        // The category callback wraps the single fId into a one-element list and marks item.id as
        // current. Whatever list the fragment hands back goes unchanged to changeCategory.
        FapiaoItem(
            fapiaoBean = item,
            vm = mainViewModel,
            tagViewModel = tagViewModel,
            mode = SelectionMode.MULTI,
            onAttachmentClick = {
                // 附件数超过上限时不再打开导入菜单
                if (NumberUtils.orZero(item.receipts?.size) > 20) {
                    // This is reached with 21 or more receipts, while exactly 20 still opens the
                    // menu. The labeled return ends only this click handler.
                    ToastHelper.fpToast(R.string.toast_import_comprehensively_font_error)
                    return@FapiaoItem
                }
                AttachmentImportMenuDialog.newInstance(item)
                    .setOnGallery {
                        // Capacity is checked again after picking, using the picked plus existing
                        // count. For example, 3 picked with 18 attached gives 21.
                        // UploadLocalFilesActionAlt is handed to setOnProceed with the picked
                        // files and this invoice.
                        ImagePicker.openGallery2(
                            context = context,
                            onSelect = { localFileInfoList ->
                                ReimbursementInterceptor.builder(context)
                                    .withReceiptInterceptor(
                                        localFileInfoList.size + NumberUtils.orZero(item.receipts?.size)
                                    )
                                    .setOnProceed(
                                        UploadLocalFilesActionAlt(
                                            context = context,
                                            receiptList = localFileInfoList,
                                            talveLioViewModel = talveLioViewModel,
                                            detailBean = item,
                                        )
                                    )
                                    .build()
                            },
                            onCancel = { ToastHelper.fpToast("取消选择图片") }
                        )
                    }
                    .setOnCamera {
                        // Id and receipts (an empty list when receipts is null) are written before
                        // the login chain, so they are set even if onSuccess never runs.
                        talveLioViewModel.setFapiaoId(item.id)
                        talveLioViewModel.receiptList.swapList(item.receipts.orEmpty())
                        LoginInterceptorChain.builder(context)
                            .withLogin(false)
                            .onSuccess {
                                // The import mode is set only after the login chain succeeds, just
                                // before the camera opens.
                                talveLioViewModel.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                                ImagePicker.openCamera(context)
                            }.build()
                    }
                    .setWechatRecordsImport { pickAction ->
                        (context as? ActivityLoadingHelper)?.hideLoading()
                        // Loading is hidden only when context implements ActivityLoadingHelper.
                        // Otherwise the as? cast yields null and the call is skipped.
                        talveLioViewModel.setFapiaoId(item.id)
                        talveLioViewModel.receiptList.swapList(item.receipts.orEmpty())
                        // Here the import mode is passed to startOssImport as an argument instead
                        // of through setImportMode.
                        mainViewModel.startOssImport(ImportTipType.IMPORT_ATTACHMENT, pickAction)
                    }
                    .setOpenPdfDocument {
                        // All three values are written before the picker starts, so they are in
                        // place before any result returns through the shared launcher.
                        talveLioViewModel.setFapiaoId(item.id)
                        talveLioViewModel.receiptList.swapList(item.receipts.orEmpty())
                        talveLioViewModel.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                        ImagePicker.pickPdfDocuments(context, launcher)
                    }
                    .setOpenImageDocument {
                        // This follows the same order as the PDF path and differs only in the
                        // picker started on launcher.
                        talveLioViewModel.setFapiaoId(item.id)
                        talveLioViewModel.receiptList.swapList(item.receipts.orEmpty())
                        talveLioViewModel.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                        ImagePicker.pickImageDocuments(context, launcher)
                    }
                    .show2(context)
            },
            onCategoryClick = { fId, categories ->
                CategorySelectFragment.newInstance(
                    fapiaoIdList = arrayListOf(fId),
                    categories = categories,
                    categoryResponses = categoryViewModel.categoryResponse,
                    current = item.id,
                    modelCompanyName = item.company_name,
                    modelCompanyTaxNo = item.company_tax_no
                ).withChangeCategoryAction { fapiaoIdList, category ->
                    categoryViewModel.changeCategory(fapiaoIdList, category)
                }.show3(context)
            },
        )
    }
}
