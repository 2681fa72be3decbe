/*
 * Shows the XML preview fragment with the model's invoice xml path and id, unless the selected tab
 * is 2, where a toast appears instead.
 */
package talvelio

import android.content.Context
import app.dialog.ToastHelper
import app.xml.XMLPreviewFragment
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel

internal class OpenFileDetailAction(
    private val model: TalveLioViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (model.selectedTab == 2) {
            ToastHelper.fpToast(2131820716)
        } else {
            XMLPreviewFragment.create(model.fapiaoBean?.xml_path, model.fapiaoBean?.id).showFrom(context)
        }
    }
}
