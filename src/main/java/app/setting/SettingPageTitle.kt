/*
 * Maps each settings sub-page to the title shown at the top of the settings dialog. It also wraps
 * two shared composables with the parameter names the settings pages call them with.
 */
package app.setting

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.dialog.FPHorizontalDivider
import app.fapiao.detail.SettingPage
import com.nortator.fapiaohezi.R
import splitties.init.appCtx

/** 设置弹窗顶部显示的标题（与设置列表里各项的名字相同） */
val SettingPage.title: String
    get() = when (this) {
        // The when has no else branch, so adding a SettingPage value fails to compile until it
        // gets a title here.
        SettingPage.SETTING_LIST -> "设置"
        SettingPage.ACCOUNT_SECURITY -> appCtx.getString(R.string.title_account_security)
        SettingPage.MAIN_STYLE -> appCtx.getString(R.string.app_title_main_style)
        SettingPage.PUSH_SETTING -> appCtx.getString(R.string.push_setting)
        SettingPage.EXPORT_FILENAME_SETTING -> appCtx.getString(R.string.title_export_filename_setting)
        // Like the SETTING_LIST title, this one is a literal string rather than a string resource.
        SettingPage.TAITOU_AUTO_VERIFICATION -> "抬头自动校验"
        SettingPage.AUTO_RELATED_RECEIPT -> appCtx.getString(R.string.auto_related_receipt)
        SettingPage.AUTO_PARSE_RECEIPT -> appCtx.getString(R.string.auto_parse_receipt)
        // The intro page shares the auto-match-payment title.
        SettingPage.AUTO_MATCH_PAYMENT, SettingPage.AUTO_MATCH_PAYMENT_INTRO -> appCtx.getString(R.string.auto_match_payment)
    }

/** 设置列表里左侧缩进的分隔线 */
@Composable
internal fun FPHorizontalDivider(startIndent: Dp) {
    // startIndent is forwarded unchanged as startMargin.
    FPHorizontalDivider(startMargin = startIndent)
}

/** 账号与安全页；securityCallback 在退出登录时调用 */
@Composable
internal fun AccountSecurityContent(
    commonSettingViewModel: com.nortator.fapiaohezi.setting.CommonSettingViewModel,
    securityCallback: (() -> Unit)?
) {
    // A null securityCallback is passed through as onLogout.
    app.password.ui.AccountSecurityContent(commonSettingViewModel, onLogout = securityCallback)
}
