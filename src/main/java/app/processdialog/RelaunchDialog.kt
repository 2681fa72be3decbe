/*
 * Shows a confirmation dialog, built as a fragment-hosted alert dialog whose body is drawn with
 * Compose. Callers chain create(), then setConfirmListener to store a callback, then showDialog to
 * attach the fragment to an activity. onCreateView hosts RelaunchContent in a ComposeView, and
 * onViewCreated then resizes the dialog window. The confirm button runs the stored callback and
 * then dismisses, while cancel only dismisses, so the listener must be set before the user can tap
 * confirm.
 */
package app.processdialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.nortator.fapiaohezi.R
import app.dialog.BaseAlertDialog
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
import ui.theme.AppShapes
import ui.theme.White

/**
 * Dialog asking the user to confirm relaunching the review process.
 */
class RelaunchDialog : BaseAlertDialog() {
    /**
     * Callback run by the confirm button; while it is null, confirming only closes the dialog.
     */
    private var onConfirm: (() -> Unit)? = null

    companion object {
        /**
         * Returns a new instance with no listener set; chain setConfirmListener before showing it.
         */
        fun create(): RelaunchDialog {
            return RelaunchDialog()
        }
    }

    /**
     * The view is a ComposeView whose content is RelaunchContent, so the whole layout comes from
     * the composable below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                RelaunchContent()
            }
        }
    }

    /**
     * The window is resized only after the view exists, so that setLayout acts on the dialog
     * window; if dialog or window is null, the size stays as it was.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            // The width is the screen width minus 48.dpInt. For example, a 1080 screen width with
            // 48.dpInt at 144 gives a 936-wide window, while the height wraps the content.
            val width = ScreenUtils.getScreenWidth() - 48.dpInt
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Stacks an image, a title, two bullet lines and a two-button bar on a white background with
     * rounded corners, all centred horizontally.
     */
    @Composable
    fun RelaunchContent() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = White,
                    shape = AppShapes.rounded8dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Fills the full width and scales to fit, so the image height follows its aspect
            // ratio.
            Image(
                painter = painterResource(R.drawable.process_box),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxWidth()
            )

            ColumnSpacer(24.dp)

            Text(
                text = "确认重新发起？",
                color = Black1,
                fontSize = 20.fpSp,
                fontWeight = FontWeight.Medium
            )

            ColumnSpacer(24.dp)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 18.dp, end = 18.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {

                // A 3.dp circle acts as the bullet; the 3.dp top padding drops it slightly so it
                // sits level with the first text line.
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp, top = 3.dp)
                        .background(
                            color = Black3,
                            shape = CircleShape
                        )
                        .size(3.dp)
                )

                Text(
                    text = "请确认您已修改相关票据信息并检查",
                    color = Black3,
                    fontSize = 16.fpSp,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
            ColumnSpacer(8.dp)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 18.dp, end = 18.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {

                // This bullet row uses the same padding, colour and size as the first, so both
                // lines align.
                Box(
                    modifier = Modifier
                        .padding(start = 4.dp, top = 3.dp)
                        .background(
                            color = Black3,
                            shape = CircleShape
                        )
                        .size(3.dp)
                )

                Text(
                    text = "重新发起后将从头开始审核流程",
                    color = Black3,
                    fontSize = 16.fpSp,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }

            // The 64.dp gap separates the bullet text from the divider above the buttons.
            ColumnSpacer(64.dp)

            FPHorizontalDivider()

            // Each button has weight 1f, so the two share the 56.dp-high row equally, with a
            // vertical divider between them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Cancel only dismisses, and the stored callback is not invoked.
                FPText(
                    text = "取消",
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(onClick = { dismiss() }),
                    color = Black3,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    contentAlignment = Alignment.Center
                )
                FPVerticalDivider()

                // The callback runs before dismiss, so it executes while the fragment is still
                // attached.
                FPText(
                    text = "确认发起",
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .fpClickable(onClick = {
                            onConfirm?.invoke()
                            dismiss()
                        }),
                    color = Blue1,
                    fontSize = 17.fpSp,
                    fontWeight = FontWeight.Medium,
                    contentAlignment = Alignment.Center
                )
            }
        }
    }

    /**
     * Returns this so the call can be chained between create and showDialog. A second call
     * replaces the earlier callback.
     */
    fun setConfirmListener(onConfirm: () -> Unit): RelaunchDialog {
        this.onConfirm = onConfirm
        return this
    }

    /**
     * Nothing is shown unless the activity is a FragmentActivity, because the support fragment
     * manager is needed to attach the dialog.
     */
    fun showDialog(activity: Activity) {
        if (activity is FragmentActivity) {
            // The tag "relaunch_dialog" identifies this fragment in the support fragment manager.
            show(activity.supportFragmentManager, "relaunch_dialog")
        }
    }
}
