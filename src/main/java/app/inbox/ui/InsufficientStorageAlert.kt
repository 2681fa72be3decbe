/*
 * Shows the storage-unlock prompt through LoginInterceptorChain on the current top activity, with
 * the free quota line and the account's used count in Red1. The resend-email action is offered
 * unless inboxInfoId.isNullOrZero(), and the caller's onSuccess runs from the chain's success
 * callback.
 */
package app.inbox.ui

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.consume.ResendEmailDialog
import app.login.AccountStore
import app.login.LoginInterceptorChain
import com.blankj.utilcode.util.ActivityUtils
import valbevik.isNullOrZero
import ui.theme.Red1
// ── 存储空间不足弹窗 ────────────────────────────────────────────────
fun showInsufficientStorageAlert(
    inboxInfoId: Long? = null,
    onSuccess: (() -> Unit)? = null
) {
    // The chain binds to the activity on top now, but the mismatch lambda fetches the top activity
    // again when it runs.
    LoginInterceptorChain.builder(ActivityUtils.getTopActivity())
        .content(
            title = "解锁发票存储空间",
            descriptionV2 = listOf(
                buildAnnotatedString {
                    append("免费版存储空间为：100张/年")
                },
                buildAnnotatedString {
                    // A null used count prints an empty string, leaving no number before 张.
                    append("您今年已导入发票："); withStyle(SpanStyle(color = Red1)){append("${AccountStore.getUsedCount() ?: ""}")}; append("张")
                },
            ),
            // 仅在有收件 id 时提供处理入口
            onMismatch = if (inboxInfoId.isNullOrZero()) null else {
                { ResendEmailDialog.create(emailId = inboxInfoId).showDialog(ActivityUtils.getTopActivity()) }
            },
            mismatchKey = "会员弹窗|解锁发票存储空间"
        ).onSuccess {
            // A null onSuccess makes the success callback a no-op.
            onSuccess?.invoke()
        }.build()
}
