/*
 * Uploads an already chosen list of local files as receipts for one fapiao, without the menu or
 * the receipt-count checks. The upload runs to the same OSS path as the gallery flow. It shows a
 * loading indicator when the context supports one and passes the results to the view model under
 * the fapiao id.
 */
package app.fapiao.search

import android.content.Context
import app.dialog.ActivityLoadingHelper
import app.dialog.ToastHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.OssUploader
import valbevik.NumberUtils

class UploadLocalFilesActionAlt(
    private val context: Context,
    private val localFileInfoList: List<LocalFileInfo>,
    private val talveLioViewModel: TalveLioViewModel,
    private val fapiaoBean: FapiaoBean
): () -> Unit{
    /**
     * The instance can be used as a no-argument callback. Each call starts a new upload of the
     * same list.
     */
    override fun invoke() {
        uploadLocalFiles()
    }

    fun uploadLocalFiles() {
        (context as? ActivityLoadingHelper)?.showLoading(
            context.resources.getString(
                R.string.dialog_uploading
            )
        )
        // On success the fapiao id falls back to 0 when null. On failure the loading is hidden and
        // the second element of the error pair is shown as a toast.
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
}
