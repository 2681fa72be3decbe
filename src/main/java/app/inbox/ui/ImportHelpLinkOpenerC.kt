/*
 * Opens a fixed import how-to page through AppNavigator.openCommonWebView, titled with a string
 * resource read from the application context, not the held context.
 */
package app.inbox.ui

import android.content.Context
import com.nortator.fapiaohezi.R
import navigation.AppNavigator
import splitties.init.appCtx

class ImportHelpLinkOpenerC(private val context: Context) : () -> Unit {
    override fun invoke() {
        AppNavigator.openCommonWebView(context, "https://help.example/s/m85bb457q", appCtx.resources.getString(R.string.title_import_how_to_operate))
    }
}
