/*
 * Wraps inbox composables and navigation so callers can pass nullable values and short parameter
 * names. Each wrapper renders nothing when its required bean or view model is null, and otherwise
 * forwards with named arguments. ImportLogKind aliases InboxTab, and the navigator extension maps
 * isRetry onto showHandImportGuide.
 */
package app.inbox.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.fapiao.detail.EmptyStateType
import app.fapiao.detail.ImportMethod
import com.nortator.fapiaohezi.email.inbox.EmailBean
import com.nortator.fapiaohezi.email.inbox.InboxViewModel
import navigation.AppNavigator

/** 导入记录所在的列表（收票箱 / 其他导入记录 / 垃圾箱） */
typealias ImportLogKind = InboxTab

// 收件箱列表使用的参数名（viewModel / tab）。Kotlin 不允许只有参数名不同的重载，这里的参数取可空类型。
@JvmName("emailAddressCardOf")
@Composable
fun EmailAddressCard(viewModel: InboxViewModel?) {
    // A null viewModel emits no composable at all, rather than an empty placeholder.
    if (viewModel != null) EmailAddressCard(inboxViewModel = viewModel)
}

@JvmName("emailImportLogCardOf")
@Composable
fun EmailImportLogCard(emailBean: EmailBean?, viewModel: InboxViewModel, tab: InboxTab) {
    if (emailBean != null) EmailImportLogCard(emailBean = emailBean, inboxViewModel = viewModel, currentTab = tab)
}

/**
 * Same null guard as above: a null emailBean skips the in-progress card entirely.
 */
@JvmName("emailImportLogInProgressCardOf")
@Composable
fun EmailImportLogInProgressCard(emailBean: EmailBean?, viewModel: InboxViewModel, tab: InboxTab) {
    if (emailBean != null) EmailImportLogInProgressCard(emailBean = emailBean, inboxViewModel = viewModel, currentTab = tab)
}

/** 收票箱为空 */
@Composable
fun LazyItemScope.InboxEmptyContent() = InboxContentComposables.lambda1(this)

/** 垃圾箱为空 */
@Composable
fun LazyItemScope.getTrashContentComposable() = TrashContentComposables.lambda1(this)

/** 其他导入记录的空状态卡片 */
@Composable
fun EmptyCard(stateType: EmptyStateType, modifier: Modifier) = talvelio.EmptyCard(stateType, modifier)

/** 空间不足弹窗（emailId 有值时弹窗上可转发此邮件） */
@JvmName("showInsufficientStorageAlertFor")
fun showInsufficientStorageAlert(emailId: Long?, callback: () -> Unit) =
    showInsufficientStorageAlert(inboxInfoId = emailId, onSuccess = callback)

/** 打开导入记录详情；isRetry 时显示手动导入引导 */
fun AppNavigator.openImportLogDetail(
    context: Context?,
    tabIndex: Int,
    importMethod: ImportMethod,
    itemId: Long?,
    isRetry: Boolean
) = openImportLogDetail(context = context, tabIndex = tabIndex, importWay = importMethod, id = itemId, showHandImportGuide = isRetry)
