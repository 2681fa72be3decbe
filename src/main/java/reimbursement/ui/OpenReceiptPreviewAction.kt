/*
 * Click handler that starts ImagePreviewActivity for a receipt belonging to a fapiao, passing an
 * ImagePreviewBean with the RECEIPT type under the "image_preview" extra.
 */
package reimbursement.ui

import android.content.Context
import android.content.Intent
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import app.videopreview.ImagePreviewType

class OpenReceiptPreviewAction(
    private val context: Context,
    private val receipt: ReceiptBean,
    private val fapiao: FapiaoBean,
) : () -> Unit {
    override fun invoke() {
        // Unlike the fapiao preview, the bean lists the receipt's big picture URL, not the
        // fapiao's, and also carries fapiaoId and the receipt object along with the fapiao as
        // data.
        Intent(context, ImagePreviewActivity::class.java)
            .putExtra(
                "image_preview", ImagePreviewBean(
                    listOf(receipt.formatted_big_pic_url),
                    ImagePreviewType.RECEIPT,
                    fapiaoId = fapiao.id,
                    data = fapiao,
                    receipt = receipt,
                )
            )
            .also { context.startActivity(it) }
    }
}
