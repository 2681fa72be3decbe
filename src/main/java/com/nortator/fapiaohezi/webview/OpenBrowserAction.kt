/*
 * When invoked, opens the activity's url in the system browser, reading it at that moment.
 */
package com.nortator.fapiaohezi.webview

import app.fapiao.detail.openSystemBrowser

class OpenBrowserAction(val activity: CommonWebViewActivity) : () -> Unit {
    override fun invoke() {
        activity.openSystemBrowser(activity.url)
    }
}
