/*
 * Shows a loading message, then uploads the chosen local files under a fixed receipts path,
 * sending the outcome to UploadSuccessLambda or UploadFailureLambda.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import talvelio.OssUploader

class UploadStartLambda(
    val fragment: FapiaoSelectFragment,
    val activity: FragmentActivity,
    val localFileInfoList: List<LocalFileInfo>,
    val bean: FapiaoBean
) : () -> Unit {

    override fun invoke() {
        val message = activity.resources.getString(2131821067)
        fragment.showLoadingText(message)
        // The loading message stays up until a callback runs; only the failure callback shown here
        // dismisses it.
        OssUploader.uploadImages(
            localFileInfoList,
            "fapiao/usercontent/files/attachments/receipts/",
            onSuccess = UploadSuccessLambda(fragment, bean),
            onFailure = UploadFailureLambda(fragment)
        )
    }
}
