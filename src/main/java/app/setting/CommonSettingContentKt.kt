/*
 * Draws the settings list screen as a scrolling column of three white rounded cards built from
 * uniform tappable rows. Most rows only tell CommonSettingViewModel which SettingPage to show
 * through setSettingList, leaving the page switch to that view model. The membership row instead
 * opens a web view, and the storage row clears the app's internal files directory directly in its
 * click handler. Row subtitles are read from the view models and AccountStore during composition,
 * and a block of identifier rows is added at the bottom when the view model's loading flag is
 * true.
 */
package app.setting

import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Blue1
import ui.theme.White
import app.dialog.FPHorizontalDivider
import app.dialog.fpToast
import app.fapiao.detail.AppConfig
import app.fapiao.detail.SettingPage
import app.fapiao.detail.getFormattedSize
import app.login.AccountStore
import app.startup.RouteTracker
import app.util2.ColumnSpacer
import app.util2.RowSpacer
import app.util2.getFpSp
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import valbevik.fpClickable
import valbevik.noRippleClickable
import navigation.AppNavigator
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import ui.theme.Rounded8dp
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import com.nortator.fapiaohezi.setting.viewMode
import com.nortator.fapiaohezi.setting.exportFilenames
import com.nortator.fapiaohezi.setting.autoRelatedReceipt
import com.nortator.fapiaohezi.setting.autoParseReceipt
import com.nortator.fapiaohezi.setting.autoCheckTitle
import com.nortator.fapiaohezi.setting.autoMatchPayment
import com.nortator.fapiaohezi.setting.loading

/**
 * A 52dp full-width tappable row with the title on the left and a weighted spacer that pushes the
 * optional subtitle and the arrow icon to the right edge. The subtitle is capped at 140dp, one
 * line, right-aligned and ellipsized, so long values such as joined filename parts are cut instead
 * of squeezing the title. When subTitle is null, only the arrow follows the spacer. Because
 * padding comes after fpClickable, the whole row including its 18dp side padding is the click
 * target.
 */
@Composable
internal fun CommonSettingItem(
    title: String,
    subTitle: String? = null,
    onItemClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(52.dp)
            .fillMaxWidth()
            .fpClickable(onClick = onItemClicked)
            .padding(start = 18.dp, end = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = Black1, fontSize = getFpSp(16))
        Spacer(modifier = Modifier.weight(1f))
        if (subTitle != null) {
            Text(
                text = subTitle,
                modifier = Modifier.width(140.dp),
                color = Black2_5,
                fontSize = getFpSp(16),
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        RowSpacer(8.dp)
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = "arrow"
        )
    }

}

/**
 * Builds the three setting cards and the optional identifier block. It takes both view models
 * because most subtitles come from CommonSettingViewModel while the storage size lives on
 * MainViewModel.
 */
@Composable
internal fun SettingListContent(
    commonSettingViewModel: CommonSettingViewModel,
    mainViewModel: MainViewModel
) {
    // Captured during composition because the membership row's click lambda is not composable and
    // still needs a Context for AppNavigator.
    val context = LocalContext.current
    //需要刷新的state
    val isVip by AccountStore.vipEnabled.collectAsState()
    // Resolved here rather than inside the click lambda, since stringResource can only be called
    // from composable code. The same text serves as both the row title and the web view title.
    val vipTitle = stringResource(R.string.menu_vip)

    // The outer column scrolls, so the cards and the bottom block stay reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //常规设置
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, top = 10.dp)
                .background(White, shape = Rounded8dp)

        ) {
            // The positional null means no subtitle, so this row shows only the title and the
            // arrow.
            CommonSettingItem(
                title = stringResource(id = R.string.title_account_security), null
            ) {
                commonSettingViewModel.setSettingList(SettingPage.ACCOUNT_SECURITY)
            }
            // Dividers start 14dp in, slightly short of the rows' 18dp text padding, and appear
            // only between rows, never after a card's last row.
            FPHorizontalDivider(startIndent = 14.dp)
            CommonSettingItem(
                title = stringResource(R.string.app_title_main_style),
                subTitle = commonSettingViewModel.viewMode.desc,
                onItemClicked = {
                    commonSettingViewModel.setSettingList(SettingPage.MAIN_STYLE)
                }
            )
            FPHorizontalDivider(startIndent = 14.dp)
            CommonSettingItem(
                title = stringResource(id = R.string.push_setting), null
            ) {
                commonSettingViewModel.setSettingList(SettingPage.PUSH_SETTING)
            }
            FPHorizontalDivider(startIndent = 14.dp)
            // The subtitle lists the titles of the selected export filename parts in their stored
            // order, joined with hyphens: selected titles A and C give "A-C". With nothing
            // selected the subtitle is an empty string, not null, so the 140dp text slot is still
            // laid out but blank.
            CommonSettingItem(
                title = stringResource(id = R.string.title_export_filename_setting),
                subTitle = commonSettingViewModel.exportFilenames
                    .filter {
                        it.is_selected
                    }.joinToString("-") {
                        it.title
                    },
                onItemClicked = {
                    commonSettingViewModel.setSettingList(SettingPage.EXPORT_FILENAME_SETTING)
                }
            )
            FPHorizontalDivider(startIndent = 14.dp)
            // The title and both status labels here are literal strings rather than resources, and
            // the subtitle picks one of two fixed labels from autoCheckTitle.
            CommonSettingItem(
                title = "抬头自动校验",
                subTitle = if (commonSettingViewModel.autoCheckTitle) {
                    "已开启"
                } else {
                    "已关闭"
                },
                onItemClicked = {
                    commonSettingViewModel.setSettingList(SettingPage.TAITOU_AUTO_VERIFICATION)
                }
            )
            FPHorizontalDivider(startIndent = 14.dp)
            // Both the subtitle and the destination follow isVip: members go to
            // AppConfig.pointsUrl and others to AppConfig.validateUrl, each opened in a common web
            // view titled with vipTitle. Because isVip is collected state, a change in
            // AccountStore.vipEnabled recomposes this row with the other label and URL.
            CommonSettingItem(vipTitle, if (isVip) "已开通" else "未开通") {
                val url = if (isVip) {
                    AppConfig.pointsUrl
                } else {
                    AppConfig.validateUrl
                }
                AppNavigator.openCommonWebView(context, url, vipTitle)
            }
        }

        // Padding comes before background, so the 10dp acts as an outer margin around the white
        // card. The clip keeps the rows' drawing inside the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, top = 10.dp)
                .background(White, shape = Rounded8dp)
                .clip(Rounded8dp)
        ) {
            CommonSettingItem(
                title = stringResource(R.string.auto_related_receipt),
                subTitle = if (commonSettingViewModel.autoRelatedReceipt) "已开启" else "已关闭"
            ) {
                commonSettingViewModel.setSettingList(SettingPage.AUTO_RELATED_RECEIPT)
            }
            FPHorizontalDivider(startIndent = 14.dp)
            CommonSettingItem(
                title = stringResource(R.string.auto_parse_receipt),
                subTitle = if (commonSettingViewModel.autoParseReceipt) "已开启" else "已关闭"
            ) {
                commonSettingViewModel.setSettingList(SettingPage.AUTO_PARSE_RECEIPT)
            }
            FPHorizontalDivider(startIndent = 14.dp)
            // Unlike the other toggles, the target page depends on the current value: when
            // automatic payment matching is on, the user goes to its settings page, otherwise to
            // an introduction page.
            CommonSettingItem(
                title = stringResource(R.string.auto_match_payment),
                subTitle = if (commonSettingViewModel.autoMatchPayment) "已开启" else "已关闭",
                onItemClicked = {
                    if (commonSettingViewModel.autoMatchPayment) {
                        commonSettingViewModel.setSettingList(SettingPage.AUTO_MATCH_PAYMENT)
                    } else {
                        commonSettingViewModel.setSettingList(SettingPage.AUTO_MATCH_PAYMENT_INTRO)
                    }
                }
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, top = 10.dp)
                .background(White, shape = Rounded8dp)
                .clip(Rounded8dp)
        ) {
            // The subtitle formats MainViewModel.cacheSize, and tapping deletes everything inside
            // the app's internal files directory.
            CommonSettingItem(
                title = stringResource(id = R.string.setting_title_company),
                subTitle = mainViewModel.cacheSize.getFormattedSize()
            ) {
                // On success the size is measured again from the directory rather than assumed to
                // be zero, and a success toast follows. On failure cacheSize is left unchanged and
                // a different toast is shown.
                if (FileUtils.deleteAllInDir(PathUtils.getInternalAppFilesPath())) {
                    mainViewModel.cacheSize = FileUtils.getLength(PathUtils.getInternalAppFilesPath())
                    fpToast(R.string.company_switch_ok)
                } else {
                    fpToast(R.string.company_switch_no_set)
                }
            }
        }
        // A 48dp gap separates the last card from the identifier block below it.
        ColumnSpacer(48.dp)

        // The identifier rows are composed only while commonSettingViewModel.loading is true. Each
        // row is tappable without a ripple and runs its own action.
        if (commonSettingViewModel.loading) {
            // orEmpty turns a null device token into nothing after the label. The token and user
            // id rows below interpolate their getters' results as returned.
            Text(
                text = "device_token: ${RouteTracker.deviceToken().orEmpty()}",
                modifier = Modifier
                    .noRippleClickable(onClick = CopyDefaultValueAction)
                    .padding(start = 36.dp, top = 12.dp, end = 36.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                fontSize = getFpSp(14),
                color = Blue1,
                textAlign = TextAlign.Start
            )
            Text(
                text = "token: ${AccountStore.getToken()}",
                modifier = Modifier
                    .noRippleClickable(onClick = CopyPrimaryValueAction)
                    .padding(start = 36.dp, top = 12.dp, end = 36.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                fontSize = getFpSp(14),
                color = Blue1,
                textAlign = TextAlign.Start
            )
            Text(
                text = "user id: ${AccountStore.getUserId()}",
                modifier = Modifier
                    .noRippleClickable(onClick = CopySecondaryValueAction)
                    .padding(start = 36.dp, top = 12.dp, end = 36.dp, bottom = 12.dp)
                    .fillMaxWidth(),
                fontSize = getFpSp(14),
                color = Blue1,
                textAlign = TextAlign.Start
            )
        }
    }
}
