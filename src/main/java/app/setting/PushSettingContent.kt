/*
 * Builds the push-notification settings screen in Compose from a CommonSettingViewModel.
 * PushSettingContent reads the view model's fields during composition and, for each setting, picks
 * either a status-text row (PushSettingTextItem) or a switch row (PushSettingSwitchItem). The
 * subordinate reminder rows appear only while exportEnabled is true. The rows keep no state of
 * their own: switches show the value passed in and send toggles back through the given callbacks,
 * so what is shown changes only when the caller passes new values. FPSwitchItem is a switch row
 * without the card background that can also take a row click and lock its switch for display only.
 */
package app.setting

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import notification.ReminderPeriod
import valbevik.fpClickable
import app.util2.getFpSp
import app.util2.ColumnSpacer
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.White
import ui.theme.Rounded8dp
import ui.theme.TopHalfRounded10dp
import com.nortator.fapiaohezi.setting.collectionRemind
import com.nortator.fapiaohezi.setting.accountRemind
import com.nortator.fapiaohezi.setting.receiptRemind
import com.nortator.fapiaohezi.setting.noDisturbNight
import com.nortator.fapiaohezi.setting.exportEnabled
/**
 * A settings card with title and subtitle on the left and a status text on the right; an arrow is
 * added only when onClick is given.
 */
@Composable
fun PushSettingTextItem(
    title: String,
    subTitle: String,
    rightText: String,
    rightColor: Color = Black2,
    onClick: (() -> Unit)? = null,
) {
    // Modifier order matters: the 10dp horizontal padding comes first, so it acts as an outer
    // margin outside both the click area and the white rounded background, while the last padding
    // (18dp start, 16dp end) insets the content inside the card.
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .fpClickable {
                // Without onClick this lambda does nothing, yet fpClickable is still applied to
                // the row.
                onClick?.invoke()
            }
            .background(
                shape = Rounded8dp,
                color = White
            )
            .padding(start = 18.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column only the width left after the unweighted status text
        // and arrow are measured, so a long title wraps instead of pushing the status off the row;
        // the 12dp top and 10dp bottom padding set the card height.
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 10.dp),
        ) {
            Text(text = title, color = Black1, fontSize = getFpSp(16))
            Text(text = subTitle, color = Black3, fontSize = getFpSp(12))
        }
        Text(text = rightText, color = rightColor, fontSize = getFpSp(15))
        // The arrow follows onClick exactly, so a row built without onClick, like the first row
        // below, shows its status with no arrow.
        if (onClick != null) {
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = "arrow",
                modifier = Modifier.padding(start = 4.dp)
            )
        }
    }
}

/**
 * Every value is read straight from commonSettingViewModel during composition, and each toggle is
 * wired to a callback built from that same view model.
 */
@Composable
fun PushSettingContent(
    commonSettingViewModel: CommonSettingViewModel
) {
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(
                shape = TopHalfRounded10dp,
                color = Blue5
            )
    ) {
        // 新发票提醒开关
        if (commonSettingViewModel.exportEnabled) {
            // When exportEnabled is true, the new-invoice reminder is fixed text with no onClick,
            // so it cannot be switched off from this screen.
            PushSettingTextItem(
                title = "新发票提醒",
                subTitle = "第一时间获知发票开具情况",
                rightText = "已开启",
                rightColor = Black3
            )
        } else {
            // This branch only runs when exportEnabled is false, so checked is always false here;
            // turning it on is handed to SettingRefreshLambda.
            PushSettingSwitchItem(
                title = "新发票提醒",
                subTitle = "第一时间获知发票开具情况",
                checked = commonSettingViewModel.exportEnabled,
                onCheckedChange = SettingRefreshLambda
            )
        }

        // The remaining reminder rows exist only while exportEnabled is true, and
        // AnimatedVisibility animates them in or out whenever that value changes.
        AnimatedVisibility(
            visible = commonSettingViewModel.exportEnabled
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Spacers give the 10dp gaps between cards, because the cards carry no vertical
                // margin of their own.
                ColumnSpacer(height = 10.dp)
                // 收集发票提醒开关
                when (val period = ReminderPeriod.findByPeriod(commonSettingViewModel.collectionRemind)) {
                    // collectionRemind is mapped to a ReminderPeriod; a weekly or month-end period
                    // shows its desc as the status text on a clickable row, while a closed
                    // reminder shows an off switch instead.
                    ReminderPeriod.EVERY_SUNDAY -> {
                        PushSettingTextItem(
                            title = "定期提醒收集发票",
                            subTitle = "京东 | 滴滴 | 携程 | 顺丰 | 咖啡…  ",
                            rightText = period.desc,
                            onClick = CollectionRemindPeriodAction(commonSettingViewModel)
                        )
                    }

                    // Same row as the weekly case, but the click callback comes from
                    // ReminderPeriodAction rather than CollectionRemindPeriodAction.
                    ReminderPeriod.LAST_DAY_OF_MONTH -> {
                        PushSettingTextItem(
                            title = "定期提醒收集发票",
                            subTitle = "京东 | 滴滴 | 携程 | 顺丰 | 咖啡…  ",
                            rightText = period.desc,
                            onClick = ReminderPeriodAction(commonSettingViewModel)
                        )
                    }

                    // checked is fixed to false because this case only matches a closed reminder.
                    ReminderPeriod.CLOSE_REMIND -> {
                        PushSettingSwitchItem(
                            title = "定期提醒收集发票",
                            subTitle = "京东 | 滴滴 | 携程 | 顺丰 | 咖啡…  ",
                            checked = false,
                            onCheckedChange = CollectRemindToggleLambda(commonSettingViewModel)
                        )
                    }

                    else -> {}
                }
                // Any period other than the three matched above falls into the empty else branch
                // and draws no collection row, leaving only the spacers.
                ColumnSpacer(height = 10.dp)
                // 报销到账检查开关
                PushSettingSwitchItem(
                    title = "报销到账检查",
                    subTitle = "报销7天后，提醒您检查报销完成情况",
                    checked = commonSettingViewModel.accountRemind == 1,
                    onCheckedChange = AccountRemindToggleLambda(commonSettingViewModel)
                )
                // accountRemind above and receiptRemind below count as on only when exactly 1, so
                // 0, 2 or any other value all show the switch off.
                ColumnSpacer(height = 10.dp)
                // 收到发票后补充附单提醒
                PushSettingSwitchItem(
                    title = "收到发票后补充附单提醒",
                    subTitle = "适用科研单位，收到发票及时补充附属单据",
                    checked = commonSettingViewModel.receiptRemind == 1,
                    onCheckedChange = ReceiptRemindToggleLambda(commonSettingViewModel)
                )
                // Night do-not-disturb follows the same rule: the switch is on only when
                // noDisturbNight is 1.
                ColumnSpacer(height = 10.dp)
                // 夜间勿扰
                PushSettingSwitchItem(
                    title = "夜间勿扰",
                    subTitle = "将在23:30～7:30之间不推送",
                    checked = commonSettingViewModel.noDisturbNight == 1,
                    onCheckedChange = NoDisturbToggleLambda(commonSettingViewModel)
                )
            }
        }
    }
}

/**
 * A card like PushSettingTextItem but with a Switch on the right; it keeps no toggle state, so the
 * switch shows the checked value it is given and moves only when the caller supplies a new one.
 */
@Composable
fun PushSettingSwitchItem(
    title: String,
    subTitle: String,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // rememberUpdatedState refreshes the held value to the latest checked on every recomposition,
    // so state.value always matches the current argument.
    val state = rememberUpdatedState(newValue = checked)
    // There is no click modifier here: only the Switch reacts to input, not the card around it.
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .fillMaxWidth()
            .background(
                shape = Rounded8dp,
                color = White
            )
            .padding(start = 18.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 10.dp)
        ) {
            Text(text = title, color = Black1, fontSize = getFpSp(16))
            Text(text = subTitle, color = Black3, fontSize = getFpSp(12))
        }
        // A null onCheckedChange leaves the Material Switch non-interactive, so a row built
        // without a callback only displays its state.
        Switch(
            checked = state.value,
            colors = SwitchDefaults.colors(
                checkedThumbColor = White,
                checkedTrackColor = Blue1,
                uncheckedThumbColor = White,
                uncheckedTrackColor = Black4
            ),
            enabled = enabled,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * A switch row without the white card background or the outer 10dp margin; the row click and the
 * switch are separate inputs, onClick for the row and onCheckedChange for the switch.
 */
@Composable
fun FPSwitchItem(
    title: String,
    subTitle: String,
    checked: Boolean,
    enabled: Boolean = true,
    onlyDisplay: Boolean = false, // 仅展示状态，开关不可操作
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val state = rememberUpdatedState(newValue = checked)
    // Unlike PushSettingSwitchItem, the whole row carries fpClickable, whose lambda calls onClick
    // when present, while the switch still handles its own toggles.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fpClickable {
                onClick?.invoke()
            }
            .padding(start = 18.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 10.dp)
        ) {
            Text(text = title, color = Black1, fontSize = getFpSp(16))
            Text(text = subTitle, color = Black3, fontSize = getFpSp(12))
        }
        // onlyDisplay overrides enabled: with enabled = true and onlyDisplay = true the switch
        // gets enabled = false and is drawn in its disabled colours, while the row's fpClickable
        // lambda is unaffected.
        Switch(
            checked = state.value,
            colors = SwitchDefaults.colors(
                checkedThumbColor = White,
                checkedTrackColor = Blue1,
                uncheckedThumbColor = White,
                uncheckedTrackColor = Black4
            ),
            enabled = enabled && !onlyDisplay,
            onCheckedChange = onCheckedChange
        )
    }
}
