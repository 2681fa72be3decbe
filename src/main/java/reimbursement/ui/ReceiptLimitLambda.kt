/*
 * Opens the attachment import menu for a fapiao, wiring album, camera, app and document handlers,
 * unless the fapiao already holds too many receipts.
 */
package reimbursement.ui

import valbevik.orZero
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.attachment.AttachmentImportMenuDialog
import app.dialog.fpToast

class ReceiptLimitLambda(
    val bean: FapiaoBean,
    val fragment: FapiaoSelectFragment
) : () -> Unit {

    override fun invoke() {
        // More than 20 receipts: refuse further attachments
        if (bean.receipts?.size.orZero() > 20) {
            fpToast(2131820996)
            return
        }
        val activity = fragment.activity
        // A fragment that is not attached has a null activity, and then no menu is shown.
        if (activity != null) {
            AttachmentImportMenuDialog.newInstance(bean)
                .setOnAlbumClick(AlbumPickLambda(activity, bean, fragment))
                .setOnCameraClick(CameraPickLambda(activity, fragment, bean))
                .setOnAppPick(AppPickLambda(fragment, bean))
                .setOnDocumentClick(DocumentPickLambda(fragment, bean, activity))
                .show(activity)
        }
    }
}
