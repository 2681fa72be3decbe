/*
 * Shows an import menu for adding attachments to one fapiao, refusing it once the fapiao already
 * has more than 20 receipts. The gallery choice uploads the picked images to the receipts
 * attachment path and hands the results to the view model under the fapiao id. The camera, WeChat
 * records, PDF and image document choices first copy the fapiao id and its current receipts into
 * the view model, then open the matching picker or import. The class is itself a no-argument
 * function, so it can be passed wherever a click callback is expected.
 */
package app.fapiao.search

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.attachment.AttachmentImportMenuDialog
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.fapiao.detail.ImportTipType
import app.login.LoginInterceptorChain
import app.util2.swapList
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.OssUploader
import valbevik.NumberUtils
import reimbursement.ui.ReimbursementInterceptor
import com.nortator.fapiaohezi.talvelio.setFapiaoId
import com.nortator.fapiaohezi.talvelio.setImportMode

class FapiaoAttachmentMenuAction(
    private val fapiaoBean: FapiaoBean,
    private val context: Context,
    private val talveLioViewModel: TalveLioViewModel,
    private val mainViewModel: MainViewModel,
    private val pickLauncher: ActivityResultLauncher<Intent>
) : () -> Unit{

    /**
     * Calling the instance runs the same flow as the button handler.
     */
    override fun invoke() {
        onAddAttachmentClicked()
    }

    fun onAddAttachmentClicked() {
        // A null receipt list counts as 0. The check is strictly greater than 20, so a fapiao with
        // exactly 20 receipts still opens the menu.
        if (NumberUtils.orZero(fapiaoBean.receipts?.size) > 20) {
            ToastHelper.fpToast(R.string.attachment_count_limit)
            return
        }
        AttachmentImportMenuDialog.newInstance(fapiaoBean)
            .setOnGallery {
                // The first lambda gets the picked files and the second runs on cancel. The
                // interceptor is given the total the fapiao would reach, for example 5 existing
                // plus 3 picked gives 8.
                ImagePicker.pickImagesWithPermission(
                    context,
                    { localFileInfoList ->
                        ReimbursementInterceptor.builder(context)
                            .withReceiptInterceptor(
                                receiptCount = NumberUtils.orZero(fapiaoBean.receipts?.size) + localFileInfoList.size
                            )
                            .onSuccess {
                                (context as? ActivityLoadingHelper)?.showLoading(
                                    context.resources.getString(R.string.dialog_uploading)
                                )
                                // Loading is shown only when the context implements
                                // ActivityLoadingHelper. On success the OSS results go to
                                // uploadReceipts with the fapiao id, or 0 when the id is null. On
                                // error the loading is hidden and the second element of the error
                                // pair is shown as a toast.
                                OssUploader.uploadImages(
                                    localFileInfoList,
                                    "fapiao/usercontent/files/attachments/receipts/",
                                    onSuccess = { ossFileInfoList ->
                                        talveLioViewModel.uploadReceipts(
                                            NumberUtils.orZero(fapiaoBean.id),
                                            ossFileInfoList
                                        )
                                    },
                                    onError = { error ->
                                        (context as? ActivityLoadingHelper)?.hideLoading()
                                        ToastHelper.fpToast(error.second)
                                    }
                                )
                            }
                            .build()
                    },
                    {
                        // Runs when the gallery picker is cancelled.
                        ToastHelper.fpToast("取消选择图片")
                    }
                )
            }
            .setOnCamera {
                // Seeds the view model with the target fapiao and its receipts (an empty list when
                // null) before anything is opened.
                talveLioViewModel.setFapiaoId(fapiaoBean.id)
                val list = fapiaoBean.receipts ?: emptyList()
                talveLioViewModel.receiptList.swapList(list)
                LoginInterceptorChain.builder(context)
                    .withLogin(ignoreNotiLogin = false)
                    .onSuccess {
                        // Here the import mode is set only after the login chain succeeds, just
                        // before the camera opens.
                        talveLioViewModel.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                        ImagePicker.openCamera(context)
                    }.build()
            }
            .setWechatRecordsImport { pickAction ->
                (context as? ActivityLoadingHelper)?.hideLoading()
                // Unlike the other choices, this one hides any loading first and does not set the
                // import mode itself. Instead it passes the mode and the dialog's pickAction to
                // the main view model.
                talveLioViewModel.setFapiaoId(fapiaoBean.id)
                val list = fapiaoBean.receipts ?: emptyList()
                talveLioViewModel.receiptList.swapList(list)
                mainViewModel.startOssImport(ImportTipType.IMPORT_ATTACHMENT, pickAction)
            }
            .setOpenPdfDocument {
                talveLioViewModel.setFapiaoId(fapiaoBean.id)
                val list = fapiaoBean.receipts ?: emptyList()
                talveLioViewModel.receiptList.swapList(list)
                // The mode is set before the document picker launches through pickLauncher, whose
                // result is delivered to whoever registered that launcher.
                talveLioViewModel.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                ImagePicker.pickPdfDocuments(context, pickLauncher)
            }
            .setOpenImageDocument {
                talveLioViewModel.setFapiaoId(fapiaoBean.id)
                val list = fapiaoBean.receipts ?: emptyList()
                talveLioViewModel.receiptList.swapList(list)
                talveLioViewModel.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                ImagePicker.pickImageDocuments(context, pickLauncher)
            }
            .show2(context)
    }
}
