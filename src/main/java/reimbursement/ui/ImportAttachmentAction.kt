/*
 * Starts camera capture for attaching receipts to a fapiao, in one of two modes. If fragment, bean
 * and activity are all present, it first loads the bean's id, receipts and import mode into the
 * fragment's TalveLio view model. Otherwise it falls back to the model and context, which is
 * always the case for the secondary constructor.
 */
package reimbursement.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.fapiao.detail.ImportTipType
import app.videopreview.ImagePicker
import app.util2.swapList

class ImportAttachmentAction(private val fragment: FapiaoSelectFragment?,
    private val bean: FapiaoBean?, private val activity: FragmentActivity?,
    private val model: TalveLioViewModel? = null, private val context: Context? = null) : () -> Unit {
    // 拍照导入附单（发票已由调用方选好）
    constructor(
        model: TalveLioViewModel,
        context: Context
    ) : this(null, null, null, model, context)

    override fun invoke() {
        // If even one of the three is null, the call takes the model path. If model or context is
        // also null, the call does nothing.
        if (fragment == null || bean == null || activity == null) {
            val model = model ?: return
            val context = context ?: return
            model.importMode = ImportTipType.IMPORT_ATTACHMENT
            ImagePicker.openCamera(context)
            return
        }
        // The id, receipt list and import mode are all written before the camera opens.
        fragment.talveLioViewModel.fapiaoId = bean.id
        fragment.talveLioViewModel.receiptList.swapList(bean.receipts ?: emptyList())
        fragment.talveLioViewModel.importMode = ImportTipType.IMPORT_ATTACHMENT
        ImagePicker.openCamera(activity)
    }
}
