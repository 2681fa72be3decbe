/*
 * Hands uploaded files to the TalveLio view model as receipts of this bean. They are keyed by the
 * bean's id after orZero.
 */
package reimbursement.ui

import com.nortator.fapiaohezi.imageselector.OssFileInfo
import com.nortator.fapiaohezi.network.response.FapiaoBean
import valbevik.orZero

class OssUploadResultHandler(private val fragment: FapiaoSelectFragment, private val bean: FapiaoBean) : (List<OssFileInfo>) -> Unit {
    override fun invoke(ossFileInfoList: List<OssFileInfo>) {
        fragment.talveLioViewModel.addReceiptFiles(bean.id.orZero(), ossFileInfoList)
    }
}
