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
import app.importer.ImportSourceDialog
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
    private val launcher: ActivityResultLauncher<Intent>,
) : () -> Unit {
    override fun invoke() {
        if ((bean.receipts?.size ?: 0) > 20) {
            fpToast(R.string.receipt_max_hint)
            return
        }
        AttachmentImportMenuDialog.newInstance(bean)
            .onCamera(PickAttachmentsAction(context, bean, model))
            .onGallery {
                model.setFapiaoId(bean.id)
                model.receiptOrderList.swapList(bean.receipts ?: emptyList())
                ImportSourceDialog.builder(context)
                    .setCancelable(false)
                    .onImport(ImportAttachmentAction(model, context))
                    .show()
            }.onWechatRecordsImport { pickAction ->
                (context as? ActivityLoadingHelper)?.showLoading()
                model.setFapiaoId(bean.id)
                model.receiptOrderList.swapList(bean.receipts ?: emptyList())
                model1.refreshFapiaoList(ImportTipType.IMPORT_ATTACHMENT, pickAction)
            }.onOpenPdfDocument {
                model.setFapiaoId(bean.id)
                model.receiptOrderList.swapList(bean.receipts ?: emptyList())
                model.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
                ImagePicker.pickPdfDocuments(context, launcher)
            }.show2(context)
    }
}
