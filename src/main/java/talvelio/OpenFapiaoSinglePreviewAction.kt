/*
 * Opens the image preview screen with only the model's single picture URL, or shows a toast when
 * the selected tab is 2, as the multi-picture preview action does.
 */
package talvelio

import android.content.Context
import android.content.Intent
import app.dialog.ToastHelper
import app.videopreview.ImagePreviewType
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean

internal class OpenFapiaoSinglePreviewAction(
    private val model: TalveLioViewModel,
    private val context: Context,
    private val fapiaoId: Long?
) : () -> Unit {
    override fun invoke() {
        if (model.selectedTab == 2) {
            ToastHelper.fpToast(2131820716)
        } else {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            // listOfNotNull gives an empty list when picUrl is null and one URL otherwise; the id
            // and the whole bean travel under the image_preview key.
            intent.putExtra(
                "image_preview",
                ImagePreviewBean(
                    listOfNotNull(model.picUrl),
                    ImagePreviewType.FAPIAO,
                    fapiaoId,
                    model.fapiaoBean
                )
            )
            context.startActivity(intent)
        }
    }
}
