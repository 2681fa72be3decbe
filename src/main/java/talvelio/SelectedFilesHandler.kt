/*
 * Receives the files chosen in the picker and runs them through the receipt interceptor. The count
 * it checks is the existing receipts plus the new selection, and UploadSelectedFiles is the action
 * taken on proceed.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import reimbursement.ui.ReimbursementInterceptor

internal class SelectedFilesHandler(
    private val context: Context,
    private val model: TalveLioViewModel
) : (MutableList<LocalFileInfo>) -> Unit {
    override fun invoke(It: MutableList<LocalFileInfo>) {
        handleSelectedFiles(It)
    }

    fun handleSelectedFiles(localFileInfoList: MutableList<LocalFileInfo>) {
        ReimbursementInterceptor.from(context)
            .withReceiptInterceptor(
                count = model.receiptList
                    .filter { it.id != -1L }.size + localFileInfoList.size
            )
            .setOnProceed(UploadSelectedFiles(context, localFileInfoList, model))
            .build()
    }
}
