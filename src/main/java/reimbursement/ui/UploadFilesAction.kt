/*
 * Shows an uploading indicator, then uploads the picked local files under a fixed attachments
 * path. Success hands the results to OssUploadResultHandler, which adds them to the bean. Failure
 * goes to UploadErrorHandler, which removes the indicator and shows the error message.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.OssUploader

class UploadFilesAction(private val fragment: FapiaoSelectFragment, private val activity: FragmentActivity,
    private val localFileInfoList: List<LocalFileInfo>, private val bean: FapiaoBean) : () -> Unit {
    override fun invoke() {
        fragment.showLoading(activity.resources.getString(R.string.uploading))
        // The third parameter keeps its default value
        OssUploader.uploadFiles(localFileInfoList, "fapiao/usercontent/files/attachments/receipts/",
            onSuccess = OssUploadResultHandler(fragment, bean), onFailure = UploadErrorHandler(fragment))
    }
}
