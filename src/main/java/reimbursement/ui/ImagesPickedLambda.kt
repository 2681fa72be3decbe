/*
 * Handles a finished image pick by building a ReimbursementInterceptor for the activity, setting
 * its count, attaching UploadStartLambda with the picked files and fapiao, and starting it.
 */
package reimbursement.ui

import androidx.fragment.app.FragmentActivity
import valbevik.orZero
import reimbursement.ui.ReimbursementInterceptor
import com.nortator.fapiaohezi.imageselector.LocalFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean

class ImagesPickedLambda(
    val activity: FragmentActivity,
    val bean: FapiaoBean,
    val fragment: FapiaoSelectFragment
) : (List<LocalFileInfo>) -> Unit {

    /**
     * For example, 3 existing receipts and 2 picked files give a count of 5, and an empty pick
     * leaves only the existing count.
     */
    override fun invoke(localFileInfoList: List<LocalFileInfo>) {
        // Progress counts the existing receipts plus the newly picked files
        ReimbursementInterceptor.from(activity)
            .withCount(count = bean.receipts?.size.orZero() + localFileInfoList.size)
            .onStart(UploadStartLambda(fragment, activity, localFileInfoList, bean))
            .start()
    }
}
