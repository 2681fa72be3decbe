/*
 * Shows a loading message, then asks the upload view model to upload the chosen file, usable
 * wherever a no-argument callback is expected.
 */
package com.nortator.fapiaohezi.reimbursement

import android.net.Uri
import com.nortator.fapiaohezi.R

class UploadFileLambda(
    private val activity: ReimbursementActivity,
    private val uri: Uri,
    private val fileName: String?,
) : () -> Unit {
    override fun invoke() {
        val loadingMsg = activity.resources.getString(R.string.txt_local_import_pdf_image_loading)
        activity.showLoading(loadingMsg)
        // Loading is hidden here only on error; on success, control passes to
        // FapiaoUrlSelectedLambda.
        activity.uploadViewModel().uploadFapiao(
            uri = uri,
            fileName = fileName,
            onSuccess = FapiaoUrlSelectedLambda(activity = activity),
            onError = { activity.hideLoading(); UploadFailedToastLambda(it) },
        )
    }
}
