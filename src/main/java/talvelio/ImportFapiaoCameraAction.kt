/*
 * Starts a PDF import as a no-argument callback: it marks the model's import mode as fapiao, then
 * opens a document picker on the topmost activity, with results sent to the given launcher.
 */
package talvelio

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.fapiao.detail.ImportTipType
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.talvelio.setImportMode

class ImportFapiaoCameraAction(
    private val model: TalveLioViewModel,
    private val launcher: ActivityResultLauncher<Intent>,
) : () -> Unit {
    override fun invoke() {
        importFapiaoCamera()
    }

    fun importFapiaoCamera() {
        // The mode is stored in the model before the picker opens, so it is already set when a
        // result comes back.
        model.setImportMode(ImportTipType.IMPORT_FAPIAO)
        ImagePicker.pickPdfDocuments(
            ActivityUtils.getTopActivity(),
            launcher,
        )
    }
}
