/*
 * Opens the coupons web page in the common web view and then clears team mode.
 */
package talvelio

import android.content.Context
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import splitties.init.appCtx

class OpenAakitLinkAction(
    private val context: Context,
    private val model: MainViewModel
) : (() -> Unit) {
    override fun invoke() {
        // The title is read from the application context, and the passed context is used only for
        // navigation.
        val coupons = appCtx.resources.getString(R.string.coupons)
        navigation.AppNavigator.openCommonWebView(
            context,
            "https://aakit.cn/s/wVYGqbX8A",
            coupons
        )
        model.isTeamModeEnabled = false
    }
}
