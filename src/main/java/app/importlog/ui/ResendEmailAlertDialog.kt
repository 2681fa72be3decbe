/*
 * Shows a modal alert that the mail-forwarding source limit has been reached, built in Compose and
 * hosted in a DialogFragment. Callers chain create(), then optionally withListener, then show or
 * showIn, which attaches the fragment under a fixed tag. onCreateView wraps Content in a
 * ComposeView, and onViewCreated then sizes the dialog window. The cancel and close controls only
 * dismiss, while the primary button runs the stored callback and then dismisses.
 */
package app.importlog.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.nortator.fapiaohezi.R
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White

/**
 * 转发源邮箱超限提示对话框
 *
 * - 整体 Box 白底 + 圆角8dp
 * - 30dp 间距 → 顶部图标图片 → 20dp → "转发源邮箱超限" 标题 → 24dp
 * - 两条列表提示（圆点 + 文字）
 * - 42dp → HorizontalDivider → 56dp高 双按钮行（取消 / 设置转发源邮箱）
 * - 右上角关闭按钮
 */
class ResendEmailAlertDialog : DialogFragment() {

    /**
     * The factory passes no arguments, so the dialog carries no state beyond the listener field.
     */
    companion object {
        fun create(): ResendEmailAlertDialog = ResendEmailAlertDialog()
    }

    /**
     * The callback for the primary button; when it is null, that button only dismisses the dialog.
     */
    var resendListener: (() -> Unit)? = null

    /**
     * Supplies the rounded, no-dim dialog style resource used as this fragment's theme.
     */
    override fun getTheme(): Int = R.style.Style_Dialog_Rounded8_NoDim

    @Composable
    fun Content() {
        // The outer Box lets the close icon be drawn over the Column at the top-end corner without
        // taking space in the vertical flow.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The fixed spacers set the vertical rhythm: 30dp above the icon, 20dp above the
                // title and 24dp above the bullet list.
                ColumnSpacer(30.dp)

                // 顶部图标
                Image(
                    painter = painterResource(R.drawable.ic_exceed_limit),
                    contentDescription = null
                )

                ColumnSpacer(20.dp)

                // 标题 "转发源邮箱超限"
                Text(
                    text = "转发源邮箱超限",
                    color = Black1,
                    fontSize = 20.fpSp,
                    fontWeight = FontWeight.Medium
                )

                ColumnSpacer(24.dp)

                // 第一条提示：允许您将其它邮箱邮件自动转发至发票盒子APP收票箱，但每位用户最多可设置3个转发源
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // 圆点标记
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .size(4.dp)
                            .background(Black3, CircleShape)
                    )

                    // The 8dp start padding separates the text from the 4dp dot, and the dot's 8dp
                    // top padding brings it down level with the first text line.
                    Text(
                        text = "允许您将其它邮箱邮件自动转发至发票盒子APP收票箱，但每位用户最多可设置3个转发源",
                        modifier = Modifier.padding(start = 8.dp),
                        color = Black3,
                        fontSize = 16.fpSp
                    )
                }

                // 第二条提示：本邮件转发源邮箱已超限度，请检查
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // This is the same 4dp bullet as in the first row, so both list items line up.
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .size(4.dp)
                            .background(Black3, CircleShape)
                    )

                    Text(
                        text = "本邮件转发源邮箱已超限度，请检查",
                        modifier = Modifier.padding(start = 8.dp),
                        color = Black3,
                        fontSize = 16.fpSp
                    )
                }

                // The 42dp gap sits between the last bullet and the divider above the button row.
                ColumnSpacer(42.dp)

                // The full-width line separates the message area from the 56dp button row.
                FPHorizontalDivider()

                // 双按钮行
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                ) {
                    // 取消按钮
                    FPText(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .fpClickable { dismiss() },
                        color = Black3,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.Medium,
                        contentAlignment = Alignment.Center
                    )

                    // The vertical divider sits between two weight-1 buttons, so they split the
                    // remaining width equally.
                    FPVerticalDivider()

                    // 设置转发源邮箱按钮
                    FPText(
                        text = "设置转发源邮箱",
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .fpClickable {
                                // The callback runs before dismiss(), so the listener executes
                                // while the fragment is still shown and attached.
                                resendListener?.invoke()
                                dismiss()
                            },
                        color = Blue1,
                        fontSize = 17.fpSp,
                        fontWeight = FontWeight.Medium,
                        contentAlignment = Alignment.Center
                    )
                }
            }

            // 右上角关闭按钮
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fpClickable { dismiss() }
                    .padding(8.dp)
            )
        }
    }

    /**
     * Stores the listener and returns the same instance, which allows the call chain
     * create().withListener { ... }.show(activity).
     */
    fun withListener(listener: () -> Unit): ResendEmailAlertDialog {
        resendListener = listener
        return this
    }

    /**
     * 在 Activity 中显示对话框（仅支持 FragmentActivity）
     */
    fun show(activity: Activity) = showIn(activity)

    /**
     * If the Activity is not a FragmentActivity, nothing is shown and no error is raised.
     */
    fun showIn(activity: Activity) {
        if (activity is FragmentActivity) {
            show(activity.supportFragmentManager, "resend_email_alert")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext() throws when the fragment is unattached, but onCreateView only runs
        // after attachment.
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                // The qualified this calls the fragment's Content rather than resolving against
                // the ComposeView receiver of apply.
                this@ResendEmailAlertDialog.Content()
            }
        }
    }

    /**
     * 宽度为屏幕宽度 − 48dp外边距，高度 WRAP_CONTENT
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window may be null, and the safe calls then skip resizing. The width is the screen
        // width in pixels minus the 48dp margin. For example, on a 1080-pixel-wide screen where
        // 48.dpInt comes to 144, the dialog is 936 pixels wide, and its height wraps the content.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - 48.dpInt,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
