/*
 * Builds the pop-up import menu that slides in at the bottom-end of the screen. MoreDropDownMenu
 * watches mainViewModel.isTeamModeEnabled: while it is true, a dark scrim fades in and
 * ImportOptionsMenu animates into view, and tapping the scrim sets the flag back to false, which
 * hides both. ImportOptionsMenu stacks a clickable header, a white list of option rows and a tail
 * image. Each row is an ImportOptionItem wired to its own action object, and ImportOptionItem
 * checks a storage quota before running most rows' actions. requestAutoMatchPayment shows an
 * explanatory dialog before it asks the system for image-read permission.
 */
package talvelio

import app.inbox.ui.InsufficientStorageAlert
import android.Manifest
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.util2.AppSettings
import app.util2.getFpSp
import com.nortator.fapiaohezi.MainViewModel
import com.nortator.fapiaohezi.R
import com.nortator.fapiaohezi.talvelio.TalveLioViewModel
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import app.login.AccountStore
import permission.PermissionDialog
import app.setting.create
import permission.PermissionMode
import permissionrequest.PermissionRequester
import valbevik.fpClickable
import ui.theme.AppShapes
import ui.theme.Black
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Red1
import ui.theme.White

/**
 * One 44dp menu row showing an icon, a single-line label cut off with an ellipsis, and an optional
 * count badge. A click goes through the quota gate below before onClicked runs.
 */
@Composable
fun ImportOptionItem(optionMenu: ImportEntryType, onClicked: () -> Unit, badgeCount: Int = 0) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(44.dp)
            .fpClickable {
                // FEEDBACK, EXTERNAL_APP_IMPORT and ALIPAY_IMPORT skip the quota check. For any
                // other entry, InsufficientStorageAlert is shown while
                // AccountStore.isCompanyQuotaExceeded is true, and onClicked is handed to the
                // alert instead of being called directly.
                if (optionMenu != ImportEntryType.FEEDBACK &&
                    optionMenu != ImportEntryType.EXTERNAL_APP_IMPORT &&
                    optionMenu != ImportEntryType.ALIPAY_IMPORT &&
                    AccountStore.isCompanyQuotaExceeded
                ) {
                    InsufficientStorageAlert.show(onClick = onClicked)
                } else {
                    onClicked()
                }
            }
            .padding(start = 18.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The null content description makes accessibility services treat the icon as decorative,
        // so the label text carries the meaning.
        Image(painterResource(id = optionMenu.drawableRes), null)
        // Wrapping the label in a Box lets the badge align to the label's top-end corner. It is
        // then nudged 6dp right and 4dp up so it overlaps the corner without widening the row.
        Box(Modifier.padding(start = 10.dp)) {
            Text(
                text = optionMenu.desc,
                color = Black1,
                fontSize = getFpSp(16),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (badgeCount > 0) {
                PaymentMatchBadge(
                    count = badgeCount,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 6.dp, y = (-4).dp)
                )
            }
        }
        // The weighted spacer takes up the width left over after the label.
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Pop-up menu listing the import options.
 */
@Composable
fun ImportOptionsMenu(
    mainViewModel: MainViewModel,
    talveLioViewModel: TalveLioViewModel,
    launcher: ActivityResultLauncher<Intent>?,
    wechatDocumentImport: (ArrayList<WechatFapiaoCardResponse>) -> Unit
) {
    val context = LocalContext.current
    // collectAsState recomposes the menu whenever the auto-match setting changes, so the
    // payment-match badge appears or disappears. The State object itself is passed to
    // AutoMatchPaymentAction.
    val autoMatchPayment = AppSettings.autoMatchPaymentFlow.collectAsState()
    ConstraintLayout(
        Modifier
            .padding(end = 10.dp, bottom = 112.dp)
            .width(196.dp)
    ) {
        // The three references are chained top to bottom: the header is pinned to the parent's
        // top, the menu sits under the header, and the tail sits under the menu.
        val (header, menu, tail) = createRefs()
        // The whole header column is one click target that runs ImportDataAction, not just its
        // text.
        Column(
            Modifier
                .constrainAs(header) {
                    top.linkTo(parent.top)
                }
                .background(White, shape = AppShapes.rounded8dp)
                .padding(top = 12.dp)
                .fpClickable(onClick = ImportDataAction(context, mainViewModel)),
            horizontalAlignment = Alignment.End
        ) {
            Image(
                painterResource(id = R.drawable.more_menu_card),
                null
            )
            // SpaceBetween puts the label at the start and the triangle icon at the end of the
            // 42dp row.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(42.dp)
                    .padding(start = 19.dp, end = 18.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.common_import_data),
                    color = Black2,
                    fontSize = getFpSp(13)
                )
                Image(painterResource(id = R.drawable.hover_triangle), null)
            }
        }
        Column(
            Modifier
                .constrainAs(menu) {
                    top.linkTo(header.bottom)
                }
                .background(White, shape = AppShapes.rounded8dp)
        ) {
            ImportOptionItem(
                optionMenu = ImportEntryType.FEEDBACK,
                onClicked = JoinGroupAction(mainViewModel)
            )
            // The badge shows mainViewModel.pageIndex only while auto-match is on, and 0 hides it.
            // For example, pageIndex 5 shows "5" and pageIndex 150 shows "99+".
            ImportOptionItem(
                optionMenu = ImportEntryType.PAYMENT_MATCH,
                onClicked = AutoMatchPaymentAction(context, mainViewModel, autoMatchPayment),
                badgeCount = if (autoMatchPayment.value) mainViewModel.pageIndex else 0,
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.FIRST_RECORD_LAST_EDIT,
                onClicked = CreateAccountingEntryAction(context, mainViewModel)
            )
            // The divider separates the first three entries from the import sources that follow.
            FPHorizontalDivider()
            ImportOptionItem(
                optionMenu = ImportEntryType.EXTERNAL_APP_IMPORT,
                onClicked = OpenTutorialAction(context, mainViewModel)
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.ALIPAY_IMPORT,
                onClicked = OpenVipAction(context, mainViewModel)
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.DOCUMENT_IMPORT,
                onClicked = ImportFapiaoPdfAction(
                    talveLioViewModel,
                    context,
                    launcher,
                    mainViewModel
                )
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.WECHAT_RECORDS_IMPORT,
                onClicked = ImportFapiaoAction(context, mainViewModel),
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.WECHAT_DOCUMENT_IMPORT,
                onClicked = WechatCardAction(mainViewModel, context, wechatDocumentImport)
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.CHARACTOR_RECOGNITION,
                onClicked = OpenTaxRegistrationAction(context, mainViewModel)
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.QRCODE_SCANNER,
                onClicked = OpenFeatureAction(context, mainViewModel)
            )
            ImportOptionItem(
                optionMenu = ImportEntryType.IMAGE_IMPORT,
                onClicked = ImportReceiptAction(context, mainViewModel)
            )
        }

        // The tail image is linked to the bottom of the option list, so it moves with the list's
        // height.
        Image(
            painterResource(id = R.drawable.more_menu_tail),
            null, modifier = Modifier
                .constrainAs(tail) {
                    top.linkTo(menu.bottom)
                }
        )
    }
}

@Composable
fun MoreDropDownMenu(
    mainViewModel: MainViewModel,
    talveLioViewModel: TalveLioViewModel,
    launcher: ActivityResultLauncher<Intent>?,
    wechatDocumentImport: (ArrayList<WechatFapiaoCardResponse>) -> Unit
) {
    Box(
        Modifier.fillMaxSize()
    ) {
        // The scrim's alpha animates toward 0.4 when the menu opens and back to 0 when it closes.
        val alpha by animateFloatAsState(
            targetValue = if (mainViewModel.isTeamModeEnabled) 0.4f else 0f,
            label = ""
        )
        // derivedStateOf turns the animating float into a boolean that changes only when alpha
        // leaves or reaches 0. The scrim therefore stays during the fade-out and is removed only
        // once the animation hits 0.
        val isAlphaChanged by remember {
            derivedStateOf { alpha != 0f }
        }
        if (isAlphaChanged) {
            Box(Modifier
                .fillMaxSize()
                .alpha(alpha)
                .background(Black)
                .fpClickable {
                    // Tapping anywhere on the scrim clears the flag, which starts the fade-out and
                    // the exit of the AnimatedVisibility block.
                    mainViewModel.isTeamModeEnabled = false
                }
            )
        }
        // BottomEnd alignment, together with the menu's 10dp end padding and 112dp bottom padding,
        // places the pop-up above the bottom-right corner.
        AnimatedVisibility(
            visible = mainViewModel.isTeamModeEnabled,
            modifier = Modifier.align(Alignment.BottomEnd)
        ) {
            ImportOptionsMenu(
                mainViewModel = mainViewModel,
                talveLioViewModel = talveLioViewModel,
                launcher = launcher,
                wechatDocumentImport = wechatDocumentImport
            )
        }
    }
}

@Composable
fun PaymentMatchBadge(
    count: Int,
    modifier: Modifier = Modifier
) {
    // The 12dp minimum width with 2dp horizontal padding keeps one digit in a circle, while longer
    // text such as "99+" stretches the shape into a pill.
    Box(
        modifier = modifier
            .height(12.dp)
            .widthIn(min = 12.dp)
            .background(Red1, CircleShape)
            .padding(horizontal = 2.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = if (count > 99) "99+" else count.toString(),
            color = White,
            fontSize = getFpSp(9),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

/**
 * The permission dialog for AUTO_MATCH_PAYMENT is shown first. The system request for
 * READ_MEDIA_IMAGES is made only from its confirm action, and onGranted is passed on as
 * onAllGranted to the callback bound to the same activity.
 */
fun requestAutoMatchPayment(activity: FragmentActivity, onGranted: () -> Unit) {
    PermissionDialog.create(PermissionMode.AUTO_MATCH_PAYMENT)
        .setConfirmAction {
            PermissionRequester.with(activity)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(
                    PermissionRequestCallback(
                        onAllGranted = onGranted,
                        activity = activity
                    )
                )
        }
        .showPermissionDialog(activity)
}
