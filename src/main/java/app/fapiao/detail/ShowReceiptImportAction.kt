/*
 * Shows the receipt import menu for one invoice and connects each menu choice to an import path.
 * The class is a function object, so calling it opens the menu. Gallery picks are checked by a
 * receipt interceptor and then uploaded to OSS, with FapiaoOssFilesCallback handling the result.
 * The camera, WeChat records, PDF and image choices all load the invoice id and its current
 * receipts into the shared TalveLioViewModel before they hand off.
 */
package app.fapiao.detail

import android.content.Context
import app.attachment.AttachmentImportMenuDialog
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.login.AccountStore
import app.login.LoginInterceptorChain
import app.util2.swapList
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.OssUploader
import valbevik.orZero
import reimbursement.ui.ReimbursementInterceptor
import talvelio.resetLoading
import app.fapiao.detail.ImportTipType
import com.nortator.fapiaohezi.talvelio.setFapiaoId
import com.nortator.fapiaohezi.talvelio.setImportMode
import com.nortator.fapiaohezi.talvelio.getReceiptList

/**
 * 显示发票附件（收据）的导入菜单
 */
class ShowReceiptImportAction(
    private val bean: FapiaoBean,
    private val context: Context,
    private val model: TalveLioViewModel,
    private val mainModel: MainViewModel,
    private val onPdfDone: (() -> Unit)?,
    private val onImageDone: (() -> Unit)?
) : () -> Unit {
    override fun invoke() = showReceiptImport()

    private fun showReceiptImport() {
        val receipts = bean.receipts
        // The check is strictly greater than 20, so an invoice with 20 receipts still opens the
        // menu and one with 21 gets only the limit toast.
        if (receipts?.size.orZero() > 20) {
            ToastHelper.fpToast(R.string.fp_receipt_max_limit)
            return
        }
        // If the context is not an ActivityLoadingHelper, the method returns without showing
        // anything, because the loading calls below need it.
        val activity = context as? ActivityLoadingHelper ?: return
        AttachmentImportMenuDialog.create(bean)
            .setOnGallery {
                // The receipt count is read when the gallery is chosen, and it limits how many
                // images the picker allows.
                val receipts = bean.receipts
                ImagePicker.pickImagesWithPermission(activity, {
                    // The interceptor gets the combined total, so 18 existing receipts plus 3
                    // picked images gives 21.
                    ReimbursementInterceptor.newBuilder(activity)
                        .withReceiptInterceptor(receiptSize = bean.receipts?.size.orZero() + it.size)
                        .setOnProceed {
                            activity.showLoading(activity.resources.getString(R.string.fp_in_uploading))
                            // On failure the loading view is hidden, and the toast shows the
                            // second element of the failure pair.
                            OssUploader.uploadFiles(it, "fapiao/usercontent/files/attachments/receipts/",
                                callback = FapiaoOssFilesCallback(model, bean),
                                onFailure = {
                                    activity.hideLoading()
                                    ToastHelper.fpToast(it.second)
                                })
                        }.build()
                }, {
                    ToastHelper.fpToast("取消选择图片")
                }, maxSelect = AccountStore.remainingSlots(receipts?.size.orZero()))
            }
            .setOnCamera {
                LoginInterceptorChain.newBuilder(activity)
                    .withLogin(showDialog = false)
                    .onSuccess {
                        // The model must hold the target invoice and a copy of its receipts before
                        // the camera opens.
                        model.setFapiaoId(bean.id)

                        model.getReceiptList().swapList(bean.receipts ?: emptyList())
                        model.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                        ImagePicker.openCamera(activity)
                    }.build()
            }
            .setWechatRecordsImport {
                activity.resetLoading()
                model.setFapiaoId(bean.id)
                model.getReceiptList().swapList(bean.receipts ?: emptyList())
                // This path sets no import mode on the model and passes the attachment mode
                // straight to the import call.
                mainModel.startOssImport(ImportTipType.IMPORT_ATTACHMENT, it)
            }
            .setOpenPdfDocument {
                model.setFapiaoId(bean.id)
                model.getReceiptList().swapList(bean.receipts ?: emptyList())
                model.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                // When onPdfDone is null, this choice only updates the model.
                onPdfDone?.invoke()
            }
            .setOpenImageDocument {
                model.setFapiaoId(bean.id)
                model.getReceiptList().swapList(bean.receipts ?: emptyList())
                model.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                onImageDone?.invoke()
            }
            .show2(activity)
    }
}
