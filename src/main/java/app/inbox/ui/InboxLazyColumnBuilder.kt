/*
 * Fills an inbox LazyColumn with a header item holding the address card and a 10 dp spacer. After
 * that comes either an empty-state placeholder or one card per email in viewModel.emailList.
 * Emails whose id is in processingEmailIds get the in-progress card instead of the normal one. All
 * cards are bound to InboxTab.INBOX, whatever tab the list is shown under.
 */
package app.inbox.ui

import app.util2.ColumnSpacer
import com.nortator.fapiaohezi.email.inbox.InboxViewModel
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed

internal class InboxLazyColumnBuilder(
    private val viewModel: InboxViewModel,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) = scope.LazyContent()

    private fun LazyListScope.LazyContent() {
        // 头部内容项：邮箱地址卡片和间距
        item {
            EmailAddressCard(viewModel = viewModel)
            ColumnSpacer(height = 10.dp)
        }
        // 根据数据状态添加列表项或空状态提示
        if (viewModel.emailList.isEmpty()) {
            // 空列表占位
            item { InboxEmptyContent() }
        } else {
            // 正常列表渲染
            val list = viewModel.emailList
            itemsIndexed(list) { _, itemBean ->
                // 处理中的邮件显示处理中卡片，否则显示普通卡片
                val isProcessing = itemBean.id in viewModel.processingEmailIds
                if (isProcessing) {
                    EmailImportLogInProgressCard(
                        emailBean = itemBean,
                        viewModel = viewModel,
                        tab = InboxTab.INBOX,
                    )
                } else {
                    EmailImportLogCard(
                        emailBean = itemBean,
                        viewModel = viewModel,
                        tab = InboxTab.INBOX,
                    )
                }
                // Adds a 10 dp spacer after every card, matching the gap under the header.
                ColumnSpacer(height = 10.dp)
            }
        }
    }
}
