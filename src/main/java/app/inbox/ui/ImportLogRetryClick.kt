/*
 * When invoked as a click callback, opens the import-log detail for this email in retry mode,
 * passing the tab's index and the email import method.
 */
package app.inbox.ui

import android.content.Context
import com.nortator.fapiaohezi.email.inbox.EmailBean
import navigation.AppNavigator
import app.fapiao.detail.ImportMethod

internal class ImportLogRetryClick(
    private val tab: InboxTab,
    private val bean: EmailBean,
    private val context: Context
) : () -> Unit {
    override operator fun invoke() = retryImport()

    private fun retryImport() {
        AppNavigator.openImportLogDetail(
            context = context,
            tabIndex = tab.index,
            importMethod = ImportMethod.EMAIL_IMPORT,
            itemId = bean.id,
            isRetry = true
        )
    }
}
