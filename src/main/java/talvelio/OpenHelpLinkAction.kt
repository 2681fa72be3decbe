/*
 * Opens a fixed help page in the app's common web view from the given context.
 */
package talvelio

import android.content.Context
import navigation.AppNavigator

internal class OpenHelpLinkAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        AppNavigator.openCommonWebView(context, "https://help.example/s/help-link")
    }
}
