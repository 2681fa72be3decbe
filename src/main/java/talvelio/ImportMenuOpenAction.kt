/*
 * Opens the camera to import a ticket once the login chain lets it through, with login not
 * required. Before the camera opens on the current top activity, the view model's import mode is
 * set to IMPORT_FAPIAO.
 */
package talvelio

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.fapiao.detail.ImportTipType
import app.login.LoginInterceptorChain
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.talvelio.setImportMode

class ImportMenuOpenAction(
    private val context: Context,
    private val model: TalveLioViewModel,
) : () -> Unit {
    override fun invoke() {
        openImportMenu()
    }

    fun openImportMenu() {
        LoginInterceptorChain.builder(context)
            .withLogin(false)
            .onSuccess(action = {
                model.setImportMode(ImportTipType.IMPORT_FAPIAO)
                ImagePicker.openCamera(
                    ActivityUtils.getTopActivity(),
                )
            })
            .build()
    }
}
