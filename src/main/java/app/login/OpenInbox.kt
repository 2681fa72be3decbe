/*
 * Callback that opens the main page on the inbox tab, chosen by the tab's index.
 */
package app.login

import android.content.Context
import app.inbox.ui.InboxTab
import navigation.AppNavigator

class OpenInbox(private val context: Context) : Function0<Unit> {
    override fun invoke() {
        AppNavigator.openMainPage(context, InboxTab.INBOX.index)
    }
}
