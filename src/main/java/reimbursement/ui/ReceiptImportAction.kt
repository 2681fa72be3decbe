/*
 * Opens the attachment-import menu for one invoice, unless it already holds more than 20 receipts.
 * The camera option hands off to PickAttachmentsAction directly. The gallery, chat-record and PDF
 * options each first write this invoice's id and its receipt list into the shared
 * TalveLioViewModel, and only then start their import.
 */
package reimbursement.ui

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.attachment.AttachmentImportMenuDialog
import app.dialog.ActivityLoadingHelper
import app.dialog.fpToast
import app.fapiao.detail.ImportTipType
import app.login.LoginInterceptorChain
import app.util2.swapList
import app.videopreview.ImagePicker

/**
 * 凭证附件导入入口。
 */
class ReceiptImportAction(
    private val bean: FapiaoBean,
    private val context: Context,
    private val model: TalveLioViewModel,
    private val model1: MainViewModel,
    private val launcher: ActivityResultLauncher<Intent>?,
) : () -> Unit {
    override fun invoke() {
        // A null receipt list counts as 0. Only counts above 20 are blocked: 21 receipts show the
        // limit toast, while exactly 20 still open the menu.
        if ((bean.receipts?.size ?: 0) > 20) {
            fpToast(R.string.receipt_max_hint)
            return
        }
        AttachmentImportMenuDialog.newInstance(bean)
            .setOnCamera(PickAttachmentsAction(context, bean, model))
            .setOnGallery {
                // The target invoice and its receipts are stored before the login-gated dialog
                // with ImportAttachmentAction is shown.
                model.fapiaoId = bean.id
                model.receiptOrderList.swapList(bean.receipts ?: emptyList())
                LoginInterceptorChain.builder(context)
                    .setCancelable(false)
                    .onImport(ImportAttachmentAction(model, context))
                    .show()
            }.setWechatRecordsImport { pickAction ->
                (context as? ActivityLoadingHelper)?.showLoading()
                // The loading indicator appears only when the context implements
                // ActivityLoadingHelper. The OSS import itself is started on MainViewModel, with
                // the attachment import type and the chosen pickAction.
                model.fapiaoId = bean.id
                model.receiptOrderList.swapList(bean.receipts ?: emptyList())
                model1.startOssImport(ImportTipType.IMPORT_ATTACHMENT, pickAction)
            }.setOpenPdfDocument {
                model.fapiaoId = bean.id
                model.receiptOrderList.swapList(bean.receipts ?: emptyList())
                // Only the PDF route also sets importMode before the picker opens. Its result
                // comes back through launcher, which may be null.
                model.importMode = ImportTipType.IMPORT_ATTACHMENT
                ImagePicker.pickPdfDocuments(context, launcher)
            }.show2(context)
    }
}
