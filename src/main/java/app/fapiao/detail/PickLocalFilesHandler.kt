/*
 * Lets the user pick local images and uploads them as receipts for an invoice. The number of
 * images picked is capped by AccountStore.remainingSlots for the current receipt count.
 * ReimbursementInterceptor then checks the combined count. On proceed, a loading indicator shows
 * while OssUploader uploads the files, and the resulting list goes to the view model's
 * uploadReceipts under the bean's id.
 */
package app.fapiao.detail

import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import app.login.AccountStore
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.OssUploader
import valbevik.orZero
import reimbursement.ui.ReimbursementInterceptor

/**
 * 选择本地图片并上传为发票附件（收据）
 */
class PickLocalFilesHandler(
    private val activity: ActivityLoadingHelper,
    private val bean: FapiaoBean,
    private val model: TalveLioViewModel
) : () -> Unit {
    override fun invoke() = pickLocalFiles()

    private fun pickLocalFiles() {
        val receipts = bean.receipts
        ImagePicker.pickImagesWithPermission(activity, {
            ReimbursementInterceptor.newBuilder(activity)
                .withReceiptInterceptor(receiptSize = bean.receipts?.size.orZero() + it.size)
                .setOnProceed {
                    // On failure, the loading indicator is hidden and the second element of the
                    // failure pair is shown as a toast.
                    activity.showLoading(activity.resources.getString(R.string.fp_in_uploading))
                    OssUploader.uploadFiles(it, "fapiao/usercontent/files/attachments/receipts/",
                        callback = { list ->
                            // 上传成功
                            model.uploadReceipts(bean.id.orZero(), list)
                        }, onFailure = {
                            activity.hideLoading()
                            ToastHelper.fpToast(it.second)
                        })
                }.build()
        }, {
            // Cancelling only shows a toast, and nothing is uploaded.
            ToastHelper.fpToast("取消选择图片")
        }, maxSelect = AccountStore.remainingSlots(receipts?.size.orZero()))
    }
}
