/*
 * Compose screen for the title auto-verification setting, made of a banner image, a card for
 * setting the verification source, and a card holding the auto-check switch. The button label and
 * the switch's behaviour both depend on AccountStore.hasVerifiedCompany, which is collected as
 * Compose state so the screen recomposes when it changes. If that flag is true, toggling the
 * switch writes autoCheckTitle on the view model and then asks it to update user settings. If it
 * is false, an alert appears instead, and its confirm button runs ConfirmAutoCheckEnableAction to
 * open the title-management panel.
 */
package app.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.dialog.CommonAlertDialog
import com.blankj.utilcode.util.ActivityUtils
import app.login.AccountStore
import valbevik.fpClickable
import app.util2.ColumnSpacer
import app.util2.fpSp
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.White
import ui.theme.Rounded16dp
import ui.theme.Rounded8dp
import com.nortator.fapiaohezi.setting.autoCheckTitle
@Composable
fun TaitouAutoVerification(commonSettingViewModel: CommonSettingViewModel) {
    // collectAsState with no initial value works on a StateFlow, so the first composition already
    // sees the store's current flag without waiting for an emission.
    val hasVerifiedCompany = AccountStore.hasVerifiedCompany.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Blue5)
            .padding(
                start = 10.dp,
                top = 0.dp,
                end = 10.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // FillWidth scales the banner to the column's width and keeps its aspect ratio, so its
        // height follows the drawable's proportions.
        Image(
            painter = painterResource(id = R.drawable.setting_automatic_verification),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        ColumnSpacer(16.dp)

        // 白色卡片，8dp 圆角
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
                .padding(
                    start = 18.dp,
                    top = 16.dp,
                    end = 18.dp,
                    bottom = 16.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 主标题
            Text(
                text = "① 设置校验源",
                color = Black1,
                fontSize = 16.fpSp
            )

            // 小字介绍
            Text(
                text = "校验源是指告诉系统“什么是对的抬头”，因此您需要对抬头进行 “确认”，使其作为校验源。系统根据您设置的校验源抬头数据，来检查后续进票",
                color = Black3,
                fontSize = 12.fpSp
            )


            // 校验源按钮（蓝色文字 + 后缀箭头）
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .height(32.dp)
                    .fpClickable {
                        // The source button runs AutoCheckEnableAction whether or not a verified
                        // company exists; only its label depends on that flag.
                        AutoCheckEnableAction()
                    }
                    .border(
                        1.dp,
                        Blue1,
                        Rounded16dp
                    )
                    .padding(start = 10.dp, end = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A true flag means a source already exists, so the label offers to supplement or
                // configure it; a false flag offers to add a source.
                if (isAutoCheckOn(hasVerifiedCompany)) {
                    Text(
                        text = "补充/设置",
                        color = Blue1,
                        fontSize = 14.fpSp
                    )
                } else {
                    Text(
                        text = "增加源",
                        color = Blue1,
                        fontSize = 14.fpSp
                    )
                }

                // The arrow follows the label inside the same bordered row, so tapping either one
                // triggers the same click.
                Image(
                    painter = painterResource(id = R.drawable.icon_blue_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 3.dp)
                        .size(16.dp)
                )
            }
        }
        ColumnSpacer(16.dp)
        // 第二个白色卡片
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp)
        ) {
            // checked comes straight from the view model, and the callback leaves autoCheckTitle
            // unchanged when no source is set, so the value passed back stays as it was.
            FPSwitchItem(
                title = "② 抬头自动校验",
                subTitle = "对发票抬头进行比对校验，如有问题将通知您",
                checked = commonSettingViewModel.autoCheckTitle,
                onCheckedChange = { be ->
                    if(isAutoCheckOn(hasVerifiedCompany)){
                        // The new value is stored first, then updateUserSettings is told which
                        // setting changed through ReminderType.TYPE_AUTO_CHECK_TITLE.
                        commonSettingViewModel.autoCheckTitle = be
                        commonSettingViewModel.updateUserSettings(ReminderType.TYPE_AUTO_CHECK_TITLE)
                    }else{
                        // 尚未设置校验源时，提示用户先去设置
                        CommonAlertDialog.create(
                            title = "抬头自动校验",
                            content = "请先设置校验源，对发票抬头进行比对校验，如有问题将通知您",
                            negativeBtn = "取消",
                            positiveBtn = "去设置",
                            )
                            .withPositiveListener(ConfirmAutoCheckEnableAction)
                            .showIn(ActivityUtils.getTopActivity())
                    }
                }
            )
        }

    }

}

/**
 * Reads the current value of a Boolean State; inside composition this read also subscribes the
 * caller to later changes.
 */
fun isAutoCheckOn(auto:State<Boolean>): Boolean {
  return auto.value
}
