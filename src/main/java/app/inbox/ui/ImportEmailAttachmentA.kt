/*
 * When invoked, asks AppNavigator to open the import-log detail for one email, passing the tab's
 * index, the email-import method, the email's id and true.
 */
package app.inbox.ui

import android.content.Context
import app.fapiao.detail.ImportMethod
import com.nortator.fapiaohezi.email.inbox.EmailBean
import navigation.AppNavigator

class ImportEmailAttachmentA(private val tab: InboxTab, private val bean: EmailBean, private val context: Context) : () -> Unit {
    override fun invoke() {
        AppNavigator.openImportLogDetail(
            context,
            tab.index,
            ImportMethod.EMAIL_IMPORT,
            bean.id,
            true
        )
    }
}
