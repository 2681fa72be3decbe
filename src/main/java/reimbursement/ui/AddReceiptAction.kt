/*
 * Opens the attachment import menu for one fapiao. Its gallery, camera, records-import and PDF
 * options each run an action class from this package, and every one of those is bound to the same
 * bean and fragment.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.attachment.AttachmentImportMenuDialog
import app.dialog.fpToast
import valbevik.orZero

class AddReceiptAction(private val bean: FapiaoBean, private val fragment: FapiaoSelectFragment) : () -> Unit {
    override fun invoke() {
        // The menu is blocked only above 20 receipts. With 20 receipts it still opens; with 21 the
        // limit warning toast is shown instead.
        if (bean.receipts?.size.orZero() > 20) {
            fpToast(com.nortator.fapiaohezi.R.string.reimbursement_reimbursement_receipts_limit_warning)
            return
        }
        // With no attached activity, nothing is shown.
        val activity = fragment.activity ?: return
        AttachmentImportMenuDialog.newInstance(bean).setOnGallery(ShowPhotoPickerAction(activity, bean, fragment))
            .setOnCamera(ShowReceiptDialogAction(activity, fragment, bean))
            .setWechatRecordsImport(PickActionHandler(fragment, bean))
            .setOpenPdfDocument(ReimportAttachmentAction(fragment, bean, activity)).show2(activity)
    }
}
