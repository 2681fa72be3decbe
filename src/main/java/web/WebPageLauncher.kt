/*
 * Forwards to AppNavigator.openCommonWebView. A null url becomes an empty string, and the title
 * defaults to empty.
 */
package web

import android.content.Context
import navigation.AppNavigator

/**
 * 用应用内网页打开链接
 */
object WebPageLauncher {
    fun open(context: Context?, url: String?, title: String = "") {
        AppNavigator.openCommonWebView(context, url.orEmpty(), title)
    }
}
