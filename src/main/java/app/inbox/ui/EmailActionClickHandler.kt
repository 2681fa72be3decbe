/*
 * Turns a tap on an email card's action button into the interception flow that matches the
 * BlockReason given at construction. Because the class is a () -> Unit, an instance can be passed
 * straight in as a click callback. The 101, 102 and 103 cases build a VIP dialog through
 * LoginInterceptorChain, each with its own ReviewDelete* success callback. Case 105 either shows a
 * storage alert or starts processing, 201 opens the resend dialog, and every other reason opens
 * the import-log detail. AccountStore is read when the tap happens, so the dialogs reflect the
 * account state at that moment.
 */
package app.inbox.ui

import android.content.Context
import android.util.Log
import app.dialog.ActivityLoadingHelper
import app.fapiao.detail.ImportMethod
import app.importlog.ui.ResendEmailAlertDialog
import app.login.AccountStore
import app.login.LoginInterceptorChain
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.email.inbox.EmailBean
import com.nortator.fapiaohezi.email.inbox.InboxViewModel
import navigation.AppNavigator
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import ui.theme.Orange1

/**
 * 功能按钮点击事件Handler
 * 根据 BlockReason 弹出对应的拦截弹窗
 */
internal class EmailActionClickHandler(
    private val action: BlockReason,
    private val context: Context,
    private val bean: EmailBean,
    private val viewModel: InboxViewModel,
    private val tab: InboxTab,
) : () -> Unit {
    override operator fun invoke() = handleClick()

    private fun handleClick() {
        // Logs the reason under the alice_inbox tag before branching, so each tap can be traced.
        Log.d("alice_inbox", "按钮点击事件触发: $action")
        // The else branch catches every BlockReason not listed here, including any values added to
        // the enum later.
        when (action) {
            BlockReason.BLOCKED_101 -> {
                // 【101】别名邮箱失效 → 弹出会员拦截弹窗
                LoginInterceptorChain.builder(context)
                    .withVip(
                        iconUrl = R.drawable.lt_vip_mail,
                        title = "别名邮箱-已失效",
                        contentList = listOf(
                            buildAnnotatedString {
                                append("本邮件使用")
                                withStyle(SpanStyle(color = Orange1)) {
                                    // Falls back to an empty string when there is no logged-in
                                    // user or no alias address, which leaves the orange span
                                    // empty.
                                    append(AccountStore.loginUser?.fapiao_alias_email ?: "")
                                }
                                append("收取，别名邮箱是一项会员功能；")
                            },
                            buildAnnotatedString {
                                // The expiry date comes from the VIP info as it stands when the
                                // button is tapped.
                                append("您的会员已于${AccountStore.vipInfo?.expires_at}过期，本邮件无法享受自动解析提取发票功能；")
                            },
                            buildAnnotatedString {
                                append("请使用免费的 手机号@邮箱来收取您的发票邮件，或及时续订会员")
                            }
                        ),
                        trackSource = "会员弹窗|邮箱别名",
                    )
                    .onSuccess(ReviewDeleteRetry(viewModel, bean))
                    .build()
            }

            // Unlike 101 and 103, this dialog has no icon and a single plain content string, and
            // on success it hands off to ReviewDeleteUndo.
            BlockReason.BLOCKED_102 -> {
                // 【102】自动转发解锁 → 弹出会员拦截弹窗
                LoginInterceptorChain.builder(context)
                    .withVip(
                        title = "解锁【自动转发邮件】功能",
                        content = "这是一封【自动转发】邮件，为确保安全已暂时冻结此邮件，您需进行验证后才能实现自动转发→自动解析发票",
                        trackSource = "会员弹窗|解锁【自动转发邮件】功能",
                    )
                    .onSuccess(ReviewDeleteUndo(viewModel, bean))
                    .build()
            }

            BlockReason.BLOCKED_103 -> {
                // 【103】自动转发邮件解析失效 → 弹出会员拦截弹窗
                LoginInterceptorChain.builder(context)
                    .withVip(
                        iconUrl = 2131231259,
                        title = "自动转发邮件解析-已失效",
                        contentList = listOf(
                            buildAnnotatedString {
                                append("本邮件自动转发自")
                                withStyle(SpanStyle(color = Orange1)) {
                                    // Highlights this email's sender, with an empty string when
                                    // the bean has none.
                                    append(bean.sender ?: "")
                                }
                                append("，自动转发/解析是一项会员功能；")
                            },
                            buildAnnotatedString {
                                append("您的会员已于${AccountStore.vipInfo?.expires_at}过期，本邮件无法享受自动解析提取发票功能；")
                            },
                            buildAnnotatedString {
                                append("请使用免费的 手机号@邮箱来收取您的发票邮件，或及时续订会员")
                            }
                        ),
                        trackSource = "会员弹窗|解锁【自动转发邮件】功能",
                    )
                    .onSuccess(ReviewDeleteFinish(viewModel, bean))
                    .build()
            }

            BlockReason.BLOCKED_105 -> {
                // 【105】满足条件时弹出空间不足弹窗
                if (AccountStore.isCompanyQuotaExceeded) {
                    // Runs when the company quota flag is set: the alert gets the email id and a
                    // ReviewDeleteConfirmA callback.
                    showInsufficientStorageAlert(
                        emailId = bean.id,
                        callback = ReviewDeleteConfirmA(viewModel, bean),
                    )
                    // Returning here skips the loading indicator and the processEmail call below,
                    // so an over-quota tap never starts processing.
                    return
                }

                // 否则显示加载并处理该邮件
                val actTop = ActivityUtils.getTopActivity() as? ActivityLoadingHelper
                // The loading indicator appears only if the top activity implements
                // ActivityLoadingHelper. Otherwise the safe cast yields null and processing still
                // starts, just without a spinner.
                actTop?.showLoading()
                viewModel.processEmail(bean.id)
            }

            // The resend dialog is attached to whatever activity is on top at tap time, not to the
            // handler's context.
            BlockReason.BLOCKED_201 -> {
                // 【201】弹出重发邮件弹窗
                ResendEmailAlertDialog.create()
                    .withListener(ReviewDeleteDialog(viewModel, bean))
                    .show(ActivityUtils.getTopActivity())
            }

            else -> {
                // 其他情况打开导入记录详情
                AppNavigator.openImportLogDetail(context, tab.index, ImportMethod.EMAIL_IMPORT, bean.id)
            }
        }
    }
}
