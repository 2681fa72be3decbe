/*
 * Shows the auto-related receipt setting page: an illustration, a master switch bound to
 * viewModel.autoRelatedReceipt, and a rounded white card of six per-source rows. The master switch
 * saves its new value through the view model and then calls updateUserSettings with the
 * auto-related type, with nothing gating it. The card rows only mirror the master value, and
 * tapping one shows a toast.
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dialog.fpToast
import app.util2.ColumnSpacer
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import ui.theme.Blue5
import ui.theme.Rounded8dp
import ui.theme.White
import com.nortator.fapiaohezi.setting.autoRelatedReceipt
import app.setting.ReminderType
/**
 * 自动关联附单界面
 */
@Composable
fun AutoRelatedReceipt(
    viewModel: CommonSettingViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Blue5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This uses the same layout as the auto-parse page: 10dp side insets and FillWidth scaling
        // keep the picture's aspect ratio.
        Image(
            painter = painterResource(R.drawable.pic_receipt_related),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        ColumnSpacer(10.dp)
        // Unlike the auto-parse page, both on and off are saved without any upgrade check, and the
        // local value is set before updateUserSettings is called.
        PushSettingSwitchItem(
            title = stringResource(R.string.setting_receipt_auto_related_title),
            subTitle = stringResource(R.string.setting_receipt_auto_related_desc),
            checked = viewModel.autoRelatedReceipt
        ) { checked ->
            viewModel.setAutoRelatedReceipt(checked)
            viewModel.updateUserSettings(ReminderType.TYPE_AUTO_RELATED_RECEIPT)
        }
        ColumnSpacer(10.dp)
        // The background is drawn with Rounded8dp first, and clip then bounds the child rows to
        // the same shape so their content stays inside the rounded corners.
        Column(
            modifier = Modifier
                .padding(start = 10.dp, end = 10.dp)
                .background(color = White, shape = Rounded8dp)
                .clip(shape = Rounded8dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row passes autoRelatedReceipt as its third argument, so all six show the master
            // switch's state; their click lambdas only call fpToast and never touch the view
            // model.
            FPSwitchItem(title = "销货清单", subTitle = "将货品清单自动插入发票附单区", viewModel.autoRelatedReceipt, onlyDisplay = false) {
                fpToast("功能即将上线")
            }
            FPSwitchItem(title = "高德打车", subTitle = "将行程单自动插入发票附单区", viewModel.autoRelatedReceipt, onlyDisplay = false) {
                fpToast("功能即将上线")
            }
            FPSwitchItem(title = "滴滴出行", subTitle = "将行程单自动插入发票附单区", viewModel.autoRelatedReceipt, onlyDisplay = false) {
                fpToast("功能即将上线")
            }
            FPSwitchItem(title = "货拉拉", subTitle = "将行程单自动插入发票附单区", viewModel.autoRelatedReceipt, onlyDisplay = false) {
                fpToast("功能即将上线")
            }
            FPSwitchItem(title = "高速ETC发票（票根）", subTitle = "将行程汇总单自动插入发票附单区", viewModel.autoRelatedReceipt, onlyDisplay = false) {
                fpToast("功能即将上线")
            }
            FPSwitchItem(title = "非标准附单", subTitle = "邮件中如果有非发票PDF（可能是某种证明/清单/邀请函），一律视为附单插入到发票附单区", viewModel.autoRelatedReceipt, onlyDisplay = false) {
                fpToast("功能即将上线")
            }
        }
    }
}
