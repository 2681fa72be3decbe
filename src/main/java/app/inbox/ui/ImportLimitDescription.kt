/*
 * When invoked, hands AppNavigator a fixed web address and a hard-coded title to open in its
 * common web view.
 */
package app.inbox.ui

import android.content.Context
import navigation.AppNavigator

class ImportLimitDescription(private val context: Context) : () -> Unit {
    override fun invoke() {
        AppNavigator.openCommonWebView(
            context,
            "https://app.example/webapp/promote/import_limited",
            "示例应用会员发票存储量说明"
        )
    }
}
