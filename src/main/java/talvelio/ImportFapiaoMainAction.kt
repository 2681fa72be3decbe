/*
 * A no-argument callback that asks the main view model to show the fapiao import tip.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.MainViewModel
import app.fapiao.detail.ImportTipType
import app.dialog.ActivityLoadingHelper

class ImportFapiaoMainAction(
    private val context: Context,
    private val viewModel: MainViewModel,
) : () -> Unit {
    override fun invoke() {
        importFapiaoMain()
    }

    fun importFapiaoMain() {
        (context as? ActivityLoadingHelper)?.dismissLoading()
        viewModel.showImportTip(ImportTipType.IMPORT_FAPIAO)
    }
}
