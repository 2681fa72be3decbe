/*
 * Click action that opens the page explaining import and storage limits in the common web view
 * under a fixed title.
 */
package app.inbox.ui

import android.content.Context
import navigation.AppNavigator

class OpenImportLimitInfo(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        AppNavigator.openCommonWebView(
            context,
            "https://app.example/webapp/promote/import_limited",
            "示例应用会员票据存储量说明",
        )
    }
}
