/*
 * Callback for the PDF path of attachment import. It sets the same IMPORT_ATTACHMENT mode as the
 * image path, then starts document picking through the launcher it was given.
 */
package talvelio

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.fapiao.detail.ImportTipType
import app.videopreview.ImagePicker
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.talvelio.setImportMode

internal class LaunchFilePicker (
    private val model: TalveLioViewModel,
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>
) : () -> Unit {
    override fun invoke() {
        launchFilePicker()
    }

    fun launchFilePicker() {
        model.setImportMode(ImportTipType.IMPORT_ATTACHMENT)
        // The picked documents come back through the supplied launcher, not to this class.
        ImagePicker.pickPdfDocuments(context, launcher)
    }
}
