/*
 * Callback that shows a loading message with the delete-PDF tip, then asks the view model to
 * delete the fapiao XML for its current fapiaoId.
 */
package talvelio

import android.content.Context
import app.dialog.ActivityLoadingHelper
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

internal class ReloadTalveLio(private val context: Context, private val model: TalveLioViewModel) : () -> Unit {
    override fun invoke() {
        reloadDetail()
    }

    fun reloadDetail() {
        // The loading message appears only when the context implements ActivityLoadingHelper.
        // Otherwise the deletion still runs, but with no indicator.
        if (context is ActivityLoadingHelper) {
            context.showLoadingWithMessage(context.resources.getString(R.string.tips_delete_pdf))
        }
        model.deleteFapiaoXml(model.fapiaoId)
    }
}
