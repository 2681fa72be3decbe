/*
 * After OSS files are uploaded, saves them against the view model's fapiaoId passed through
 * orZero, then clears the pending import in AppConfig.
 */
package reimbursement.ui

import app.fapiao.detail.AppConfig
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import valbevik.orZero

class OssUploadCallback(private val fragment: FapiaoSelectFragment) : (List<OssFileInfo>) -> Unit {
    override fun invoke(p: List<OssFileInfo>) {
        fragment.talveLioViewModel.saveOssFiles(fragment.talveLioViewModel.fapiaoId.orZero(), p)
        AppConfig.setPendingImport(null)
    }
}
