/*
 * Builds two Compose screens for a payment-matching setting and the permission step that both of
 * them lead into. The intro screen holds a local checked flag that gates its start button; once
 * the flag is set, the button calls the caller's callback and then requestPaymentMatchPermission
 * with the top FragmentActivity. The settings screen shows a switch seeded from the view model:
 * turning it on opens a confirm dialog that leads to the same permission step, and turning it off
 * saves false at once. The permission step either enables the settings directly or first shows an
 * explanation dialog before asking for READ_MEDIA_IMAGES.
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.nortator.fapiaohezi.setting.CommonSettingViewModel
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.RowSpacer
import app.util2.fpSp
import com.hjq.permissions.XXPermissions
import valbevik.noRippleClickable
import permission.PermissionDialog
import permission.PermissionMode
import splitties.init.appCtx
import ui.theme.Black1
import ui.theme.Black2
import ui.theme.Blue1
import ui.theme.Blue5
import ui.theme.Rounded24dp
import ui.theme.Rounded8dp
import ui.theme.White
import app.dialog.CommonAlertDialog
import app.dialog.fpToast
import com.nortator.fapiaohezi.setting.isAutoMatchPayment
import app.setting.ReminderType

@Composable
public fun AutoMatchPaymentIntroSetting(
  commonSettingViewModel: CommonSettingViewModel,
  onStartDetectClicked: () -> Unit,
): Unit {
  // The flag is remembered only for this composition and starts false each time the screen enters
  // it, so consent is not stored anywhere; it only drives the icon, the button's alpha and the
  // click guard.
  var isChecked by remember { mutableStateOf(false) }
  Column(modifier = Modifier.fillMaxSize().background(color = Blue5)) {
    Image(
      painter = painterResource(id = 2131231012),
      contentDescription = null,
      modifier = Modifier.padding(start = 10.dp, end = 10.dp).fillMaxWidth(),
      contentScale = ContentScale.FillWidth,
    )
    ColumnSpacer(10.dp)
    Column(
      modifier = Modifier.padding(start = 10.dp, end = 10.dp)
          .fillMaxWidth()
          .background(color = White, shape = Rounded8dp)
          .padding(start = 18.dp, top = 20.dp, end = 18.dp, bottom = 16.dp)
    ) {
      FPText(text = stringResource(id = 2131820686), color = Black1, fontSize = 16.fpSp,
          fontWeight = FontWeight.Medium)
      ColumnSpacer(8.dp)
      FPText(text = stringResource(id = 2131820689), color = Black2, fontSize = 14.fpSp,
          lineHeight = 22.fpSp)
      ColumnSpacer(16.dp)
      // Consent checkbox; the start button below only proceeds once it is checked
      Row(
        modifier = Modifier.fillMaxWidth().noRippleClickable { isChecked = !isChecked },
        verticalAlignment = Alignment.Top,
      ) {
        Image(
          painter = painterResource(id = if (isChecked) 2131231001 else 2131231002),
          contentDescription = null,
          modifier = Modifier.size(18.dp),
        )
        RowSpacer(8.dp)
        FPText(text = stringResource(id = 2131820688), color = Black2, fontSize = 14.fpSp,
            lineHeight = 22.fpSp)
      }
      ColumnSpacer(14.dp)
      Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
        Row(
          modifier = Modifier.height(32.dp)
              .border(width = 1.dp, color = Blue1, shape = Rounded24dp)
              .background(color = White, shape = Rounded24dp)
              .alpha(if (isChecked) 1.0F else 0.4F)
              .noRippleClickable {
                // Unchecked taps return here, so neither the caller's callback nor the permission
                // flow runs.
                if (!isChecked) {
                  fpToast("\u8bf7\u5148\u52fe\u9009\u540c\u610f\u6388\u6743")
                  return@noRippleClickable
                }
                // The permission step needs a FragmentActivity; if the top activity is missing or
                // is not one, the tap does nothing, and onStartDetectClicked is skipped too.
                val activity = ActivityUtils.getTopActivity() as? FragmentActivity
                    ?: return@noRippleClickable
                // The callback runs before any permission result is known, so it fires even if the
                // permission is later refused.
                onStartDetectClicked()
                requestPaymentMatchPermission(activity, commonSettingViewModel)
              }
              .padding(horizontal = 12.dp),
          verticalAlignment = Alignment.CenterVertically,
        ) {
          FPText(text = stringResource(id = 2131820690), color = Blue1, fontSize = 14.fpSp)
          Image(
            painter = painterResource(id = 2131231202),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
          )
        }
      }
    }
  }
}

@Composable
public fun AutoMatchPaymentSetting(commonSettingViewModel: CommonSettingViewModel): Unit {
  Column(modifier = Modifier.fillMaxSize().background(color = Blue5)) {
    Image(
      painter = painterResource(id = 2131231012),
      contentDescription = null,
      modifier = Modifier.padding(start = 10.dp, end = 10.dp).fillMaxWidth(),
      contentScale = ContentScale.FillWidth,
    )
    ColumnSpacer(10.dp)
    // The switch's starting state is read from the view model when this composes; the trailing
    // lambda receives the new checked value.
    PushSettingSwitchItem(
      "\u4ed8\u6b3e\u622a\u5c4fAi\u626b\u63cf\u8bc6\u522b",
      "\u6253\u5f00APP\u540e\u53f0\u542f\u52a8\u626b\u63cf\u622a\u56fe\u76f8\u518c\u5e76\u8bc6\u522b",
      commonSettingViewModel.isAutoMatchPayment()
    ) { checked ->
      if (checked) {
        // Turning the switch on writes no setting here; the setting only changes after the dialog
        // is confirmed and the permission step enables it. With no FragmentActivity on top,
        // nothing happens.
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity
        if (activity != null) {
          CommonAlertDialog.newInstance(
            title = appCtx.resources.getString(2131820686),
            content = appCtx.resources.getString(2131820687),
            leftButtonText = appCtx.resources.getString(2131820703),
            rightButtonText = appCtx.resources.getString(2131820729),
          ).setOnConfirmListener {
            // Confirming goes through the same permission path as the intro screen's start button.
            requestPaymentMatchPermission(activity, commonSettingViewModel)
          }.show(activity)
        }
      } else {
        // Turning off needs no permission, so the flag is cleared and the update is sent right
        // away with the auto-match-payment type.
        commonSettingViewModel.setAutoMatchPayment(isAutoPayment = false)
        commonSettingViewModel.updateUserSettings(settingType = ReminderType.TYPE_AUTO_MATCH_PAYMENT)
      }
    }
  }
}

public fun requestPaymentMatchPermission(activity: FragmentActivity,
    viewModel: CommonSettingViewModel): Unit {
  // When the permission is already granted, auto-match and auto-parse are both switched on, and
  // one update is sent with the auto-match-payment type.
  if (XXPermissions.isGranted(activity, "android.permission.READ_MEDIA_IMAGES")) {
    viewModel.setAutoMatchPayment(isAutoPayment = true)
    viewModel.setAutoParseReceipt(autoParseReceipt = true)
    viewModel.updateUserSettings(settingType = ReminderType.TYPE_AUTO_MATCH_PAYMENT)
  } else {
    // Otherwise the explanation dialog comes first, and the system request starts only from its
    // confirm action; MediaPermissionCallback gets the same view model and activity to handle the
    // result.
    PermissionDialog.create(mode = PermissionMode.AUTO_MATCH_PAYMENT).setConfirmAction({
      XXPermissions.with(activity).permission("android.permission.READ_MEDIA_IMAGES")
          .request(MediaPermissionCallback(viewModel, activity))
    }).showPermissionDialog(activity)
  }
}
