/*
 * Acts as a string callback that takes a chosen pick action and starts an OSS attachment import
 * with it.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.ImportTipType
import com.nortator.fapiaohezi.MainViewModel

internal class PickActionCallback(private val context: Context, private val model: MainViewModel) : (String) -> Unit {
    override fun invoke(It: String) {
        onPickActionSelected(It)
    }

    fun onPickActionSelected(pickAction: String) {
        (context as? ActivityLoadingHelper)?.showLoading()
        model.startOssImport(ImportTipType.IMPORT_ATTACHMENT, pickAction)
    }
}
