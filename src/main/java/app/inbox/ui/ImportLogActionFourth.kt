/*
 * Click action that opens the detail screen for one import log, always under the others tab,
 * passing the tab index, import method, log id and a true flag.
 */
package app.inbox.ui

import app.fapiao.detail.ImportMethod
import com.nortator.fapiaohezi.email.inbox.ImportLogBean
import navigation.AppNavigator

class ImportLogActionFourth(
    private val bean: ImportLogBean,
    private val context: android.content.Context,
    private val importMethod: ImportMethod,
) : () -> Unit {
    override fun invoke() {
        val tab = InboxTab.OTHERS
        AppNavigator.openImportLogDetail(
            context,
            tab.index,
            importMethod,
            bean.id,
            true,
        )
    }
}
