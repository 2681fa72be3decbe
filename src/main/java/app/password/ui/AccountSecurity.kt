/*
 * Renders the account-security section of the settings screen as a scrolling column holding one
 * rounded white card of four setting rows, separated by dividers. Each row reads account state
 * from AccountStore or from isWechatSubscribed while composing. A tap either shows a
 * CommonAlertDialog on the current top activity, opens a mini program page, or shows the password
 * fragment. Account cancellation is left to the caller through onLogout, which runs only from the
 * dialog's positive button.
 */
package app.password.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dialog.AlertStyle
import app.dialog.CommonAlertDialog
import app.dialog.FPHorizontalDivider
import app.login.AccountStore
import app.login.isWechatSubscribed
import app.setting.CommonSettingItem
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import splitties.init.appCtx
import ui.theme.AppShapes
import ui.theme.Blue1
import ui.theme.Red1
import ui.theme.White
import miniprogram.MiniProgramLauncher
import share.ShareType

@Composable
fun AccountSecurityContent(
    commonSettingViewModel: CommonSettingViewModel,
    onLogout: (() -> Unit)? = null
) {
    // The outer column fills the width and scrolls vertically, so the card stays reachable when
    // the content is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes before background in the modifier chain, so the rounded white background
        // is drawn inside the 10dp margins rather than under them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                .background(White, AppShapes.rounded8dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The row title is the stored phone number. Tapping it does not change anything in the
            // app; the dialog only points the user to customer service.
            CommonSettingItem(
                title = AccountStore.storedPhone,
                desc = null,
                onClick = {
                    CommonAlertDialog.create(
                        title = "更换手机号",
                        content = "暂不支持app内更换账号\n" +
                                "请联系客服操作",
                        image = R.drawable.ic_dialog_kf_qrcode,
                        positiveBtn = "联系客服",
                        positiveBtnColor = Blue1,
                        style = AlertStyle.UP_IMAGE
                    ).withPositiveListener {
                        // Only the positive button leads to the group-joining mini program page,
                        // with platform=android in its query.
                        MiniProgramLauncher.openMiniProgram(
                            path = "pages/fphz_join_group/index?platform=android",
                            shareType = ShareType.NON_FUNCTIONAL
                        )
                    }.showIn(ActivityUtils.getTopActivity())
                }
            )
            FPHorizontalDivider(startPadding = 14.dp)
            // The status text comes from AccountStore.loadingFlow collected with an initial value
            // of false, so the row shows "尚未启用" until the flow emits true.
            CommonSettingItem(
                title = "密码登录",
                desc = if (AccountStore.loadingFlow.collectAsState(false).isEnabled) "已启用" else "尚未启用"
            ) {
                // The tap opens the password fragment on the top activity whether the status reads
                // enabled or not.
                ChangePasswordFragment.newInstance().showFromActivity(ActivityUtils.getTopActivity())
            }
            FPHorizontalDivider(startPadding = 14.dp)
            // The path's user_id parameter is AccountStore.storedCompanyName, appended as is after
            // a fixed tag.
            CommonSettingItem(
                title = "绑定公众号",
                desc = if (isWechatSubscribed()) "已绑定" else "未绑定",
                onClick = {
                    MiniProgramLauncher.openMiniProgram(
                        path = "pages/fphz_subscribe/index?platform=android&tag=" +
                                "安卓-菜单-关注公众号&user_id=" + AccountStore.storedCompanyName,
                        shareType = ShareType.NON_FUNCTIONAL
                    )
                }
            )
            FPHorizontalDivider(startPadding = 14.dp)
            CommonSettingItem(
                title = "注销账户",
                desc = null,
                onClick = {
                    CommonAlertDialog.create(
                        title = appCtx.resources.getString(R.string.account_cancel),
                        content = appCtx.resources.getString(R.string.after_cancellation),
                        positiveBtn = appCtx.resources.getString(R.string.account_cancel),
                        positiveBtnColor = Red1,
                        contentMarginTop = 60
                    ).withPositiveListener {
                        // onLogout is optional. When the caller passes null, pressing the confirm
                        // button invokes nothing here.
                        onLogout?.invoke()
                    }.showIn(ActivityUtils.getTopActivity())
                }
            )
        }
    }
}

/**
 * Reads the current value of the State, which makes the password row's condition read as a
 * property.
 */
private val State<Boolean>.isEnabled: Boolean
    get() = value
