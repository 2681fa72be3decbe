package talvelio

import android.content.Context
import android.content.Intent
import app.videopreview.ImagePreviewType
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import valbevik.orZero
import navigation.AppNavigator

class OpenReceiptPreviewAction(
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val fapiaoBean: FapiaoBean,
    private val receiptBean: ReceiptBean,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // In status 2 the fapiao detail screen is opened instead of the preview
        if (mainViewModel.reimbursementStatus == 2) {
            AppNavigator.openTalveLio(context, fapiaoBean.id.orZero(), mainViewModel.reimbursementStatus)
            return
        }
        val intent = Intent(context, ImagePreviewActivity::class.java)
        // URLs come from every receipt on the fapiao, not just receiptBean; when receipts is null,
        // null is passed as the URL list.
        val urls = fapiaoBean.receipts?.map { it.formatted_big_pic_url }
        // Uses the same "image_preview" key as the fapiao preview, but with the RECEIPT type and
        // two extra fields.
        intent.putExtra(
            "image_preview",
            ImagePreviewBean(urls, ImagePreviewType.RECEIPT, fapiaoBean.id, fapiaoBean, receiptBean, index)
        )
        context.startActivity(intent)
    }
}
