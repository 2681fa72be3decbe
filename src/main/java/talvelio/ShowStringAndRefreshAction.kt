/*
 * A callback that saves a new fapiao: it shows a saving message on the hosting activity when it
 * can, then asks the model to create the fapiao for its selected index.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import app.dialog.ActivityLoadingHelper

class ShowStringAndRefreshAction(
    private val context: Context,
    private val model: TalveLioViewModel,
) : () -> Unit {
    override fun invoke() {
        showStringAndRefresh()
    }

    fun showStringAndRefresh() {
        val loadingHelper = context as? ActivityLoadingHelper
        // A context without loading support skips the message, but the create call below still
        // runs.
        if (loadingHelper != null) {
            val loadingText = context.resources.getString(
                R.string.card_management_edit_saving
            )
            loadingHelper.showLoading(loadingText)
        }
        model.createFapiao(model.selectedIndex)
    }
}
