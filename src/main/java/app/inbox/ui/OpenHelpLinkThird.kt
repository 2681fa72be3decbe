/*
 * Click action opening a help page in the common web view, titled with the other-record label read
 * from the application context.
 */
package app.inbox.ui

import android.content.Context
import com.nortator.fapiaohezi.R
import navigation.AppNavigator
import splitties.init.appCtx

class OpenHelpLinkThird(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val title = appCtx.resources.getString(R.string.home_other_record_label)
        AppNavigator.openCommonWebView(context, "https://help.example/s/guide", title)
    }
}
