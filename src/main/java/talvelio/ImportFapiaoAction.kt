/*
 * Shows the host's loading indicator if it has one, asks MainViewModel for the fapiao import tip
 * and turns team mode off.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.ImportTipType
import com.nortator.fapiaohezi.MainViewModel

class ImportFapiaoAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        (context as? ActivityLoadingHelper)?.showLoading()
        model.showImportTip(ImportTipType.IMPORT_FAPIAO)
        model.isTeamModeEnabled = false
    }
}
