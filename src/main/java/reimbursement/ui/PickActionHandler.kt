/*
 * Handles the records-import option of AddReceiptAction's menu. It closes the dialog, selects the
 * bean with its receipts loaded, then starts an attachment import with the given pick action.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.fapiao.detail.ImportTipType
import app.util2.swapList

class PickActionHandler(private val fragment: FapiaoSelectFragment, private val bean: FapiaoBean) : (String) -> Unit {
    override fun invoke(pickAction: String) {
        fragment.dismissDialog()
        fragment.talveLioViewModel.selectFapiao(bean.id)
        fragment.talveLioViewModel.receiptState.swapList(bean.receipts ?: emptyList())
        fragment.mainViewModel.startImport(ImportTipType.IMPORT_ATTACHMENT, pickAction)
    }
}
