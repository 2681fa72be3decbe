/*
 * Opens the image preview screen for every sub-file picture of the model's invoice, or shows a
 * toast instead when the model's selected tab is 2.
 */
package talvelio

import android.content.Context
import android.content.Intent
import app.dialog.fpToast
import app.videopreview.ImagePreviewType
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean

internal class OpenFapiaoPreviewAction(
    private val model: TalveLioViewModel,
    private val context: Context,
    private val fapiaoId: Long?
) : () -> Unit {
    override fun invoke() {
        if (model.selectedTab == 2) {
            fpToast(2131820716)
        } else {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            // A null sub_files list gives a null URL list, and a null big-picture URL becomes an
            // empty string, so the list keeps one entry per sub-file.
            val subFiles = model.fapiaoBean?.sub_files
            intent.putExtra(
                "image_preview",
                ImagePreviewBean(
                    subFiles?.map { it.formatted_big_pic_url.orEmpty() },
                    ImagePreviewType.FAPIAO,
                    fapiaoId,
                    model.fapiaoBean
                )
            )
            context.startActivity(intent)
        }
    }
}
