/*
 * Singleton function object that opens a membership dialog about automatic forwarding over the
 * current top activity. In its success callback it shows AutoResendSettingFragment. Title,
 * message, icon and tag are fixed, and no detail is passed.
 */
package app.email

import androidx.compose.ui.text.buildAnnotatedString
import app.login.AccountStore
import app.login.LoginInterceptorChain
import app.email.resendsetting.AutoResendSettingFragment
import com.blankj.utilcode.util.ActivityUtils

object AutoForwardVipAction : () -> Unit {

    override fun invoke() {
        LoginInterceptorChain.of(ActivityUtils.getTopActivity()).showDialog(
            title = "\u89e3\u9501\u3010\u81ea\u52a8\u8f6c\u53d1\u90ae\u4ef6\u3011\u529f\u80fd",
            message = "\u6b64\u90ae\u7bb1\u8fd8\u672a\u8fdb\u884c\u9a8c\u8bc1\uff0c\u4e3a\u786e\u4fdd\u5b89\u5168\u5df2\u6682\u65f6\u51bb\u7ed3\u6b64\u90ae\u7bb1\u81ea\u52a8\u8f6c\u53d1\u7684\u90ae\u4ef6\uff0c\u60a8\u9700\u9a8c\u8bc1\u540e\u624d\u80fd\u5b9e\u73b0\u81ea\u52a8\u8f6c\u53d1\u2192\u81ea\u52a8\u89e3\u6790\u53d1\u7968",
            iconRes = 2131231259,
            descriptions = listOf(
                buildAnnotatedString {
                    append("\u81ea\u52a8\u8f6c\u53d1/\u89e3\u6790\u662f\u4e00\u9879\u4f1a\u5458\u529f\u80fd\uff1b")
                },
                buildAnnotatedString {
                    // The expiry date is read on each invoke, so the sentence reflects the current
                    // account state. A null getVipInfo puts the text "null" here.
                    append(
                        "\u60a8\u7684\u4f1a\u5458\u5df2\u4e8e${AccountStore.getVipInfo()?.expires_at}\u8fc7\u671f\uff0c\u672c\u90ae\u4ef6\u65e0\u6cd5\u4eab\u53d7\u81ea\u52a8\u89e3\u6790\u63d0\u53d6\u53d1\u7968\u529f\u80fd\uff1b"
                    )
                },
                buildAnnotatedString {
                    append("\u8bf7\u4f7f\u7528\u514d\u8d39\u7684 \u624b\u673a\u53f7@\u90ae\u7bb1\u6765\u6536\u53d6\u60a8\u7684\u53d1\u7968\u90ae\u4ef6\uff0c\u6216\u53ca\u65f6\u7eed\u8ba2\u4f1a\u5458")
                },
            ),
            dialogTag = "会员弹窗|解锁【自动转发邮件】功能",
        ).onSuccess {
            // The top activity is looked up again when the callback runs, because it may differ
            // from the one the dialog was opened over.
            AutoResendSettingFragment.newInstance().showFrom(ActivityUtils.getTopActivity())
        }.build()
    }
}
