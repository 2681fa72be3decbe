/*
 * Click handler that starts ImagePreviewActivity for one fapiao, passing an ImagePreviewBean under
 * the "image_preview" extra with the FAPIAO type and the fapiao itself as data.
 */
package reimbursement.ui

import android.content.Context
import android.content.Intent
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import app.videopreview.ImagePreviewType

class OpenFapiaoPreviewAction(
    private val context: Context,
    private val fapiao: FapiaoBean,
) : () -> Unit {
    override fun invoke() {
        // If fapiao.file is null, the safe call yields null, so the URL list still holds one
        // element, a null URL.
        Intent(context, ImagePreviewActivity::class.java)
            .putExtra(
                "image_preview", ImagePreviewBean(
                    listOf(fapiao.file?.formatted_big_pic_url),
                    ImagePreviewType.FAPIAO,
                    data = fapiao
                )
            )
            .also { context.startActivity(it) }
    }
}
