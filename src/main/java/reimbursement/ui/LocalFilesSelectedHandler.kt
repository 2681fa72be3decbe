/*
 * Receives files picked in the gallery and runs them through a receipt-count check before
 * uploading them.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.orZero

class LocalFilesSelectedHandler(private val activity: FragmentActivity,
    private val bean: FapiaoBean, private val fragment: FapiaoSelectFragment) : (List<LocalFileInfo>) -> Unit {
    override fun invoke(localFileInfoList: List<LocalFileInfo>) {
        // The checked count is existing receipts plus new files. For example, 15 attached and 4
        // picked gives 19. If the check lets the flow proceed, UploadFilesAction runs.
        ReimbursementInterceptor.builder(activity).withReceiptInterceptor(receiptCount = bean.receipts?.size.orZero() + localFileInfoList.size)
            .setOnProceed(UploadFilesAction(fragment, activity, localFileInfoList, bean)).build()
    }
}
