/*
 * Function object that, when invoked, opens a membership dialog over the current top activity
 * through LoginInterceptorChain and, in its success callback, rejects or submits the alias name
 * held in emailText. Title, message and detail come from the constructor, and the three
 * description lines are fixed apart from the expiry date read at invoke time. The success callback
 * is attached before build is called.
 */
package app.email

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.buildAnnotatedString
import app.dialog.ToastHelper
import app.login.AccountStore
import app.login.LoginInterceptorChain
import valbevik.FileNameUtils
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.email.custom.CustomEmailAddressViewModel

class AliasTipDialogAction(
    private val title: String,
    private val message: String,
    private val detail: String,
    private val model: CustomEmailAddressViewModel,
    private val emailText: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        LoginInterceptorChain.of(ActivityUtils.getTopActivity()).showDialog(
            title = title,
            message = message,
            detail = detail,
            iconRes = 2131231258,
            descriptions = listOf(
                buildAnnotatedString {
                    append("\u522b\u540d\u90ae\u7bb1\u662f\u4e00\u9879\u4f1a\u5458\u529f\u80fd\uff1b")
                },
                buildAnnotatedString {
                    // When getVipInfo returns null, the safe call yields null and the string
                    // template inserts the text "null" into this sentence.
                    append(
                        "\u60a8\u7684\u4f1a\u5458\u5df2\u4e8e${AccountStore.getVipInfo()?.expires_at}\u8fc7\u671f\uff0c\u672c\u90ae\u4ef6\u65e0\u6cd5\u4eab\u53d7\u81ea\u52a8\u89e3\u6790\u63d0\u53d6\u53d1\u7968\u529f\u80fd\uff1b"
                    )
                },
                buildAnnotatedString {
                    append("\u8bf7\u4f7f\u7528\u514d\u8d39\u7684 \u624b\u673a\u53f7@\u90ae\u7bb1\u6765\u6536\u53d6\u60a8\u7684\u53d1\u7968\u90ae\u4ef6\uff0c\u6216\u53ca\u65f6\u7eed\u8ba2\u4f1a\u5458")
                },
            ),
            dialogTag = "会员弹窗|邮箱别名",
        ).onSuccess {
            // emailText is read when the callback runs, so edits made while the dialog is open are
            // checked. A value that passes isValidNumber gets the toast, and only other values
            // reach updateAliasEmailName.
            if (FileNameUtils.isValidNumber(emailText.value)) {
                ToastHelper.fpToast("\u81ea\u5b9a\u4e49\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e")
            } else {
                model.updateAliasEmailName(emailText.value)
            }
        }.build()
    }
}
