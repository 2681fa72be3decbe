/*
 * Opens the tutorials web page in the common web view, titled with the localized tutorials string,
 * then clears team mode.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import navigation.AppNavigator
import splitties.init.appCtx

class OpenTutorialAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        // The title string is looked up again on each invocation rather than stored.
        val tutorials = appCtx.resources.getString(R.string.tutorials)
        AppNavigator.openCommonWebView(
            context,
            "https://aakit.cn/s/wVQpzOb79",
            tutorials
        )
        model.isTeamModeEnabled = false
    }
}
