/*
 * Opens the import log list screen on the tab given by InboxTab.INBOX.index.
 */
package talvelio

import android.content.Context
import navigation.AppNavigator
import app.inbox.ui.InboxTab

class OpenInboxAction(private val context: Context) : () -> Unit {
    override fun invoke() = openInbox()

    private fun openInbox() = AppNavigator.openImportLogList(context, InboxTab.INBOX.index)
}
