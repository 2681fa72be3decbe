/*
 * Shows the auto-parse receipt setting page: a full-width illustration above one switch bound to
 * viewModel.autoParseReceipt. Turning it off is saved straight away with setAutoParseReceipt and
 * then updateUserSettings. Turning it on first builds a LoginInterceptorChain with an upgrade
 * dialog, and the same two calls run only from that chain's onSuccess callback.
 */
package app.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.login.LoginInterceptorChain
import app.util2.ColumnSpacer
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import ui.theme.Blue5
import com.nortator.fapiaohezi.setting.autoParseReceipt
import app.setting.ReminderType
/**
 * 自动识别发票附件设置界面
 */
@Composable
fun AutoParseReceiptSetting(
    viewModel: CommonSettingViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Blue5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Padding comes before fillMaxWidth, so the image spans the width minus 10dp on each side,
        // and FillWidth scales its height to keep the aspect ratio.
        Image(
            painter = painterResource(R.drawable.pic_receipt),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        ColumnSpacer(10.dp)
        PushSettingSwitchItem(
            title = stringResource(R.string.setting_receipt_auto_parse_title),
            subTitle = stringResource(R.string.setting_receipt_auto_parse_desc),
            checked = viewModel.autoParseReceipt
        ) { checked ->
            if (checked){
                // Enabling is gated: the chain is built on the current top activity, and the
                // setting is saved only inside onSuccess, so if success is never reached the
                // stored value stays unchanged.
                LoginInterceptorChain.builder(ActivityUtils.getTopActivity()).withUpgradeDialog(
                    title = "解锁附单分类",
                    message = "基础版不支持附单识别分类",
                    tip = "升级会员可智能识别附单并标记",
                    items = listOf(
                        buildAnnotatedString {
                            // The single list entry repeats the dialog's message and tip, joined
                            // by a newline.
                            append("基础版不支持附单识别分类\n升级会员可智能识别附单并标记")
                        }
                    ),
                    tag = "附单分类"
                ).onSuccess {
                    viewModel.setAutoParseReceipt(checked)
                    viewModel.updateUserSettings(ReminderType.TYPE_AUTO_PARSE_RECEIPT)
                }.build()
            }else{
                // Disabling needs no check and uses the same two calls as the success path, so
                // keep both paths in step when changing either.
                viewModel.setAutoParseReceipt(checked)
                viewModel.updateUserSettings(ReminderType.TYPE_AUTO_PARSE_RECEIPT)
            }
        }
    }
}
