/*
 * Starts an external-app attachment pick for one fapiao, after showing loading and loading that
 * fapiao's id and receipts into the shared talveLio view model.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.fapiao.detail.ImportTipType
import app.util2.swapList

class AppPickLambda(
    val fragment: FapiaoSelectFragment,
    val bean: FapiaoBean
) : (String) -> Unit {

    override fun invoke(pickAction: String) {
        fragment.showLoading()
        fragment.talveLioViewModel.setCurrentFapiaoId(bean.id)
        // A null receipts list is replaced by an empty list, so swapList is always handed a list.
        fragment.talveLioViewModel.receipts().swapList(bean.receipts ?: emptyList())
        fragment.mainViewModel.startExternalPick(ImportTipType.IMPORT_ATTACHMENT, pickAction)
    }
}
