/*
 * Zero-argument callback that lets the user pick images and attaches them as receipts to one
 * fapiao. The picker limit comes from AccountStore.remainingSlots for the existing receipt count.
 * ReimbursementInterceptor then checks the new total, and only its proceed path shows loading and
 * uploads to OSS.
 */
package reimbursement.ui

import android.content.Context
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.dialog.ActivityLoadingHelper
import app.dialog.fpToast
import talvelio.OssUploader
import valbevik.orZero
import app.login.AccountStore
import app.videopreview.ImagePicker

class PickAttachmentsAction(
    private val context: Context,
    private val fapiao: FapiaoBean,
    private val model: TalveLioViewModel
) : () -> Unit {
    override fun invoke() {
        // Counted once before the picker opens; a null receipt list counts as zero.
        val preReceiptsCount = fapiao.receipts.orEmpty().size

        ImagePicker.pickImagesWithPermission(
            context,

            {
                    // The interceptor gets existing receipts plus picked files, so 3 existing and
                    // 2 picked gives 5.
                    fileList ->
                // Check the receipt limit before uploading the picked files
                ReimbursementInterceptor
                    .builder(
                        context
                    )
                    .withReceiptInterceptor(fapiao.receipts?.size.orZero() + fileList.size)
                    .setOnProceed {
                        (context as? ActivityLoadingHelper)?.let { helper ->
                            helper.showLoading(helper.resources.getString(R.string.importing))
                        }
                        // On success the uploaded URLs go to the view model under the fapiao id;
                        // on failure the loading is hidden and the pair's second element is
                        // toasted.
                        OssUploader.uploadImages(fileList, "fapiao/usercontent/files/attachments/receipts/",
                            onUploadSuccess = {
                                model.uploadReceipts(
                                    fapiao.id.orZero(),
                                    urls = it
                                )
                            },
                            onUploadFail = {
                                (context as? ActivityLoadingHelper)?.hideLoading()
                                it.second.fpToast()
                            }
                        )
                    }.build()
            },

            {
                "取消选择图片".fpToast()
            },

            maxSelectNum = AccountStore.remainingSlots(preReceiptsCount)
        )
    }
}
