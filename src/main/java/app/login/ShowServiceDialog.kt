/*
 * Callback that opens a common web view at the configured invite plan URL. On each invoke, its
 * title is read from the idea_service string through the application context's resources.
 */
package app.login

import android.content.Context
import com.nortator.fapiaohezi.R
import app.fapiao.detail.AppConfig
import navigation.AppNavigator
import splitties.init.appCtx

class ShowServiceDialog(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        AppNavigator.openCommonWebView(context, url = AppConfig.invitePlanUrl, title = appCtx.resources.getString(R.string.idea_service))
    }
}
