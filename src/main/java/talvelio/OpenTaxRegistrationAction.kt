/*
 * Shows a new TextRecognitionFragment instance in the given context, then switches team mode off
 * on the shared MainViewModel.
 */
package talvelio

import android.content.Context
import app.ui.viewmodels.TextRecognitionFragment
import com.nortator.fapiaohezi.MainViewModel

class OpenTaxRegistrationAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        TextRecognitionFragment.instance().showIn(context)
        model.isTeamModeEnabled = false
    }
}
