/*
 * Centered Compose dialog asking the user to follow the official account on WeChat. Its Compose
 * view is built in onCreateView, and the window width is set in onViewCreated. Of the two buttons,
 * one only dismisses; the other launches the mini program page through MiniProgramLauncher and
 * then dismisses.
 */
package app.processdialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseAlertDialog
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.login.AccountStore
import app.util2.ColumnSpacer
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import miniprogram.MiniProgramLauncher
import share.ShareType
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable

/**
 * 提交团队报销后，未关注公众号时的提示：关注后审批进度通过微信通知；
 * “去关注”打开小程序的关注公众号页（同“账号与安全-绑定公众号”）。
 */
class WechatSubscribeDialog : BaseAlertDialog() {

    companion object {
        fun getInstance(): WechatSubscribeDialog = WechatSubscribeDialog()
    }

    /**
     * Shows nothing unless the activity is a FragmentActivity; otherwise the dialog is added under
     * the tag wechat_subscribe.
     */
    fun show(activity: Activity?) {
        (activity as? FragmentActivity)?.let {
            show(it.supportFragmentManager, "wechat_subscribe")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SubscribeContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, when the dialog window is available. Width becomes the screen
        // width minus 48.dpInt, so a 1080 px screen at density 3 gives 1080 - 144 = 936 px, and
        // height wraps the content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Builds the mini program page path with a query of platform, tag and user_id, and launches it
     * with ShareType.NON_FUNCTIONAL.
     */
    private fun openSubscribePage() {
        MiniProgramLauncher.openMiniProgram(
            path = "pages/fphz_subscribe/index?platform=android&tag=" +
                    "安卓-报销审批-关注公众号&user_id=" + AccountStore.storedCompanyName,
            shareType = ShareType.NON_FUNCTIONAL
        )
    }

    @Composable
    fun SubscribeContent() {
        // The white rounded column sits on the transparent window from the base theme, so its
        // shape is the visible outline of the dialog.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(24.dp)
            Text(text = "关注公众号", color = Black1, fontSize = 18.fpSp, fontWeight = FontWeight.Medium)
            ColumnSpacer(12.dp)
            Text(
                text = "关注“发票盒子”公众号，报销单的审批进度会通过微信通知你",
                color = Black2,
                fontSize = 15.fpSp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 24.dp)
            )
            ColumnSpacer(24.dp)
            FPHorizontalDivider()
            // Two equal-weight 50 dp cells split the row on either side of a vertical divider.
            Row(modifier = Modifier.fillMaxWidth().height(50.dp), horizontalArrangement = Arrangement.Center) {
                Box(
                    modifier = Modifier.weight(1f).height(50.dp).fpClickable { dismiss() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "暂不关注", color = Black2, fontSize = 16.fpSp)
                }
                FPVerticalDivider()
                Box(
                    modifier = Modifier.weight(1f).height(50.dp).fpClickable {
                        openSubscribePage()
                        dismiss()
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "去关注", color = Blue1, fontSize = 16.fpSp, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}
