/*
 * Shows a permission request in a dialog whose body is drawn with Compose. newInstance picks the
 * PermissionMode that supplies the icon, title and subtitle, and setConfirmAction stores a
 * callback. showPermissionDialog then attaches the fragment to the host activity's fragment
 * manager. onCreateView hosts permissionContent in a ComposeView, and onViewCreated sizes the
 * window once the dialog exists. Both buttons dismiss the dialog, but only the right-hand one runs
 * the stored callback first.
 */
package permission

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.R
import app.dialog.FPHorizontalDivider
import app.dialog.FPVerticalDivider
import valbevik.fpClickable
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.dpInt
import app.util2.fpSp
import com.blankj.utilcode.util.ScreenUtils
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Blue1
import ui.theme.Rounded8dp
import ui.theme.White

class PermissionDialog : DialogFragment() {
    override fun getTheme(): Int {
        return R.style.MyBottomSheetDialogTheme
    }

    /**
     * Defaults to CAMERA if the dialog is built without newInstance; it is a plain field, not a
     * Bundle argument, so it lives only on this instance.
     */
    private var permissionMode: PermissionMode = PermissionMode.CAMERA
    /**
     * Stays null until setConfirmAction is called; the confirm button's safe call then only
     * dismisses.
     */
    private var confirmAction: (() -> Unit)? = null

    companion object {
        /**
         * Writes the mode straight into the field instead of into fragment arguments.
         */
        fun newInstance(
            permissionMode: PermissionMode
        ): PermissionDialog {
            val dialog = PermissionDialog()
            dialog.permissionMode = permissionMode
            return dialog
        }
    }

    @Composable
    fun permissionContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, Rounded8dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ColumnSpacer(30.dp)
            Image(
                painter = painterResource(permissionMode.icon),
                contentDescription = null,
                modifier = Modifier,
            )
            // Spacings are written as halves, so 40f / 2 gives 20.dp, and 200f / 2 gives 100.dp
            // above the divider.
            ColumnSpacer((40f / 2).dp)
            Text(
                text = permissionMode.title,
                color = Black1,
                fontSize = 18.fpSp,
                fontWeight = FontWeight.Bold
            )
            ColumnSpacer((48f / 2).dp)
            Text(
                text = permissionMode.subTitle,
                color = Black3,
                fontSize = 16.fpSp,
                textAlign = TextAlign.Center
            )
            ColumnSpacer((200f / 2).dp)
            FPHorizontalDivider()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((112f / 2).dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons use weight(1f), so they split the row width equally on either side
                // of the vertical divider.
                FPText(
                    text = "以后再说",
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            dismiss()
                        },
                    color = Black3,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Normal,
                    alignment = Alignment.Center
                )
                FPVerticalDivider()
                FPText(
                    text = "授权开启",
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .fpClickable {
                            // The callback runs before dismiss, so it executes while the fragment
                            // is still attached.
                            confirmAction?.invoke()
                            dismiss()
                        },
                    color = Blue1,
                    fontSize = 16.fpSp,
                    fontWeight = FontWeight.Normal,
                    alignment = Alignment.Center
                )
            }
        }
    }

    /**
     * Returns this so calls can chain, as in newInstance(mode).setConfirmAction { ...
     * }.showPermissionDialog(context).
     */
    fun setConfirmAction(confirmAction: () -> Unit): PermissionDialog {
        this.confirmAction = confirmAction
        return this
    }

    fun showPermissionDialog(context: Context) {
        // A context that is not a FragmentActivity makes the cast yield null, and then nothing is
        // shown.
        val activity = context as? FragmentActivity
        activity?.supportFragmentManager?.let { show(it, "permission") }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container are not used, because the whole view is a ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                permissionContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 系统重建的弹窗没有创建时传入的数据和回调，关闭它
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        // Blocks dismissal by back press or outside touch, so the user must pick one of the two
        // buttons.
        isCancelable = false
        // Width is the screen width minus 48dp; on a 1080px screen at density 3 that is 1080 - 144
        // = 936px. Height wraps the content.
        dialog?.window?.setLayout(
            ScreenUtils.getScreenWidth() - 48.dpInt,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }
}
