/*
 * Shows the AlipayGuideFragment guide in the given context and then turns off team mode on
 * MainViewModel.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.MainViewModel

class OpenVipAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        AlipayGuideFragment
            .instance()
            .showGuide(context)
        model.isTeamModeEnabled = false
    }
}
