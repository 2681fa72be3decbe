/*
 * Shows a loading indicator, uploads the given file to OSS through the main view model, and passes
 * the returned URL to the image list; on failure it hides loading and toasts.
 */
package reimbursement.ui

import android.net.Uri
import app.dialog.fpToast

class UploadTask(private val fragment: FapiaoSelectFragment, private val uri: Uri, private val fileName: String) : () -> Unit {
    override fun invoke() {
        val target = fragment
        // The !! throws if the fragment has no context, for example when it is detached at the
        // moment this runs.
        target.showLoading(target.context!!.resources.getString(2131821067))
        fragment.mainViewModel.uploadFileToOss(
            uri,
            fileName,
            { url -> fragment.talveLioViewModel.addImageUrls(listOf(url)) },
            { target.hideLoading(); fpToast("\u6587\u4ef6\u4e0a\u4f20oss\u5931\u8d25") }
        )
    }
}
