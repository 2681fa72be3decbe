/*
 * When invoked, shows only a toast if the model's selected tab is 2. Otherwise it opens an image
 * preview activity whose intent carries one ImagePreviewBean with the receipt image URLs, the
 * fapiao id, the fapiao, the tapped receipt and its index.
 */
package talvelio

import android.content.Context
import android.content.Intent
import app.dialog.fpToast
import app.videopreview.ImagePreviewType
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean
import com.nortator.fapiaohezi.network.response.ReceiptBean

internal class OpenReceiptPreviewAction(
    private val model: TalveLioViewModel,
    private val context: Context,
    private val fapiaoId: Long?,
    private val receipt: ReceiptBean,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        if (model.selectedTab == 2) {
            fpToast(2131820716)
        } else {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            // Receipts with a null or empty big-picture URL are dropped, so receipts [a, "", c]
            // give two URLs while index is passed on unchanged.
            intent.putExtra(
                "image_preview",
                ImagePreviewBean(
                    model.receiptList
                        .filter { !it.formatted_big_pic_url.isNullOrEmpty() }
                        .map { it.formatted_big_pic_url.orEmpty() },
                    ImagePreviewType.RECEIPT,
                    fapiaoId,
                    model.fapiaoBean,
                    receipt,
                    index
                )
            )
            context.startActivity(intent)
        }
    }
}
