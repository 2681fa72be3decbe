/*
 * Starts a PDF import of a fapiao: it tags TalveLioViewModel with the IMPORT_FAPIAO mode, opens
 * the document picker through the launcher, then clears team mode.
 */
package talvelio

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.fapiao.detail.ImportTipType
import app.fapiao.detail.openPDFDocument
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

class ImportFapiaoPdfAction(
    private val fapiaoViewModel: TalveLioViewModel,
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>?,
    private val mainViewModel: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        // The mode is set before the picker opens, so it is already in place when a file comes
        // back.
        fapiaoViewModel.importMode = ImportTipType.IMPORT_FAPIAO
        openPDFDocument(context, launcher)
        mainViewModel.isTeamModeEnabled = false
    }
}
