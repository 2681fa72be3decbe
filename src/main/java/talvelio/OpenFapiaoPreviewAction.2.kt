package talvelio

import android.content.Context
import android.content.Intent
import app.videopreview.ImagePreviewType
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.imageselector.ImagePreviewActivity
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FileBean
import valbevik.orZero
import navigation.AppNavigator

class OpenFapiaoPreviewAction(
    private val mainViewModel: MainViewModel,
    private val context: Context,
    private val fapiaoBean: FapiaoBean,
    private val fileBean: FileBean
) : () -> Unit {
    override fun invoke() {
        // In status 2 the fapiao detail screen is opened instead of the preview
        if (mainViewModel.reimbursementStatus == 2) {
            AppNavigator.openTalveLio(context, fapiaoBean.id.orZero(), mainViewModel.reimbursementStatus)
            return
        }
        val intent = Intent(context, ImagePreviewActivity::class.java)
        // The bean is stored under the "image_preview" key, which any reader must use; its list
        // holds a single URL, so only this one file is shown.
        intent.putExtra(
            "image_preview",
            ImagePreviewBean(listOf(fileBean.formatted_big_pic_url), ImagePreviewType.FAPIAO, fapiaoBean.id, fapiaoBean)
        )
        context.startActivity(intent)
    }
}
