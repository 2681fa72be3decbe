/*
 * Handles the PDF option of AddReceiptAction's menu. It loads the bean, its receipts and the
 * attachment import tip into the TalveLio view model, then opens a PDF picker whose result goes to
 * the fragment's resultLauncher.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.fapiao.detail.ImportTipType
import app.videopreview.ImagePicker
import app.util2.swapList

class ReimportAttachmentAction(
    private val fragment: FapiaoSelectFragment,
    private val bean: FapiaoBean, private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        fragment.talveLioViewModel.selectFapiao(bean.id)
        fragment.talveLioViewModel.receiptState.swapList(bean.receipts ?: emptyList())
        fragment.talveLioViewModel.setImportTip(ImportTipType.IMPORT_ATTACHMENT)
        ImagePicker.pickPdfDocuments(activity, fragment.resultLauncher)
    }
}
