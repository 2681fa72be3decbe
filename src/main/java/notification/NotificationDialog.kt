/*
 * Shows a prompt asking the user to turn on notifications, as a DialogFragment whose view is a
 * ComposeView rendering NotificationContent. The content stacks a title, a hint text and an
 * illustration above a two-button row. A close icon overlays the top-end corner. Cancel and close
 * just dismiss, while the enable button opens the notification settings through PushStartup first.
 * onViewCreated then sizes the dialog window to the screen width minus 48.dpInt.
 */
package notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.startup.PushStartup
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import valbevik.fpClickable
import ui.theme.AppShapes
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.Black6
import ui.theme.Blue1
import ui.theme.White
import com.nortator.fapiaohezi.R

class NotificationDialog : DialogFragment() {

    @Composable
    fun NotificationContent() {
        // Box lets the close icon sit on top of the column at the top-end corner, independent of
        // the column's layout.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, AppShapes.Rounded8dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 标题
                Text(
                    text = stringResource(R.string.label_enable_notifications_star),
                    modifier = Modifier.padding(top = 32.dp),
                    color = Black1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium
                )

                // 提示文字
                Text(
                    text = stringResource(R.string.label_direct_notification_dialog),
                    modifier = Modifier.padding(top = 16.dp),
                    color = Black6,
                    fontSize = 16.fpSp
                )

                // 插图
                Image(
                    painter = painterResource(R.drawable.push_guide),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 16.dp, bottom = 24.dp)
                )

                // 按钮区域
                FPHorizontalDivider()

                // The 56dp row is split between two buttons of equal weight, with a vertical
                // divider between them. So each button gets half the width left after the divider.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // 取消按钮
                    FPText(
                        text = stringResource(R.string.label_cancel_tag),
                        color = Black2_5,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.Medium,
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable { dismiss() }
                    )

                    FPVerticalDivider()

                    // 去开启按钮
                    FPText(
                        text = stringResource(R.string.label_enable),
                        color = Blue1,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.Medium,
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .fpClickable {
                                // The settings screen is requested first, and then the dialog
                                // closes, so the dialog never stays up behind the settings.
                                PushStartup.openNotificationSettings2()
                                dismiss()
                            }
                    )
                }
            }

            // 关闭按钮
            Image(
                painter = painterResource(R.drawable.push_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable { dismiss() }
                    .padding(8.dp)
            )
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
		// Runs after the view exists so the dialog window can be sized. Width is the screen width
		// minus 48.dpInt, and height wraps the content.
		dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - 48.dpInt, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The theme comes from this style resource rather than the default dialog theme.
     */
    override fun getTheme(): Int = R.style.Theme_Fapiao_Ta_BottomSheetDialog

    fun showNotification(activity: FragmentActivity) {
        // The tag "notification" names this fragment in the activity's support FragmentManager.
        show(activity.supportFragmentManager, "notification")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        // The UI is drawn by Compose inside a ComposeView built on the fragment's context. No XML
        // layout is inflated, so inflater and container go unused.
        return ComposeView(requireContext()).apply {
            setContent {
                NotificationContent()
            }
        }
    }

    companion object {
        /**
         * A plain no-argument factory for the dialog.
         */
        fun newInstance() = NotificationDialog()
    }
}
