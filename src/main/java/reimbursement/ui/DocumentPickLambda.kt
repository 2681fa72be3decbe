/*
 * Prepares the talveLio view model for an attachment import on one fapiao, then opens the document
 * picker through the fragment's result launcher.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.fapiao.detail.ImportTipType
import app.util2.swapList
import app.videopreview.ImagePicker

class DocumentPickLambda(
    val fragment: FapiaoSelectFragment,
    val bean: FapiaoBean,
    val activity: FragmentActivity
) : () -> Unit {

    override fun invoke() {
        fragment.talveLioViewModel.setCurrentFapiaoId(bean.id)
        fragment.talveLioViewModel.receipts().swapList(bean.receipts ?: emptyList())
        // Id, receipts and import type are all set before the picker opens; unlike the app pick,
        // no loading indicator is shown here.
        fragment.talveLioViewModel.setImportType(ImportTipType.IMPORT_ATTACHMENT)
        ImagePicker.pickDocument(activity, fragment.resultLauncher)
    }
}
