/*
 * Success callback for the receipt upload: saves the returned file records against this fapiao's
 * id through the talveLio view model.
 */
package reimbursement.ui

import valbevik.orZero
import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean

class UploadSuccessLambda(
    val fragment: FapiaoSelectFragment,
    val bean: FapiaoBean
) : (List<OssFileInfo>) -> Unit {

    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        fragment.talveLioViewModel.saveReceipts(bean.id.orZero(), ossFileInfoList)
    }
}
