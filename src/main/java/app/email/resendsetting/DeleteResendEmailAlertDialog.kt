/*
 * Shows a confirmation dialog whose Compose content lives inside a DialogFragment. Callers chain
 * newInstance, setOnConfirm and showIn. onCreateView hosts the composable, and onViewCreated sizes
 * the window. Cancel, delete and the close icon all end in dismiss, and only delete runs the
 * stored callback.
 */
package app.email.resendsetting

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
import androidx.compose.material3.Text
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
import ui.theme.Black1
import ui.theme.Black3
import ui.theme.Red1
import ui.theme.Rounded8dp
import ui.theme.White
import valbevik.fpClickable

/**
 * Confirmation dialog for deleting a resend source email.
 */
class DeleteResendEmailAlertDialog : DialogFragment() {

  /**
   * This lives only in memory and is not saved in a Bundle. If the system recreates the fragment,
   * it is null again, and a delete tap then only closes the dialog.
   */
  private var onConfirm: (() -> Unit)? = null

  /**
   * Returns the same instance so the call can sit between newInstance and showIn. Calling it again
   * replaces the previous listener.
   */
  fun setOnConfirm(listener: () -> Unit): DeleteResendEmailAlertDialog {
    this.onConfirm = listener
    return this
  }

  override fun getTheme(): Int = R.style.defaultDialog

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // A ComposeView needs the fragment's context, so the view is built here and becomes the
    // dialog's content.
    return ComposeView(requireContext()).apply {
      setContent {
        DeleteResendEmailAlertContent()
      }
    }
  }

  @Composable
  fun DeleteResendEmailAlertContent() {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .background(
          color = White,
          shape = Rounded8dp,
        ),
    ) {
      Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        ColumnSpacer(30.dp)

        Image(
          painter = painterResource(R.mipmap.slightLine),
          contentDescription = null,
        )

        ColumnSpacer(20.dp)

        Text(
          text = "删除此转发源邮箱？",
          color = Black1,
          fontSize = 20.fpSp,
          fontWeight = FontWeight.Medium,
        )

        ColumnSpacer(24.dp)

        FPText(
          text = "删除后，您可以使用新的转发源邮箱\n发送邮件并自动解析导入",
          modifier = Modifier.padding(start = 8.dp),
          color = Black3,
          fontSize = 16.fpSp,
          alignment = Alignment.Center,
        )

        ColumnSpacer(64.dp)

        FPHorizontalDivider()

        Row(
          modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        ) {
          // Each action takes half of the 56dp row through weight(1f) and fills its height, so the
          // whole half responds to taps.
          FPText(
            text = stringResource(R.string.cancel),
            modifier = Modifier
              .weight(1f)
              .fillMaxHeight()
              .fpClickable {
                dismiss()
              },
            color = Black3,
            fontSize = 17.fpSp,
            fontWeight = FontWeight.Medium,
            alignment = Alignment.Center,
          )

          FPVerticalDivider()

          FPText(
            text = stringResource(R.string.action_delete),
            modifier = Modifier
              .weight(1f)
              .fillMaxHeight()
              .fpClickable {
                // The callback runs before dismiss, while the fragment is still attached. With no
                // listener set, this tap only closes the dialog.
                onConfirm?.invoke()
                dismiss()
              },
            color = Red1,
            fontSize = 17.fpSp,
            fontWeight = FontWeight.Medium,
            alignment = Alignment.Center,
          )
        }
      }

      // It is placed after the Column in the Box, so it draws on top at the top-right corner.
      // Because padding comes after fpClickable, the 8dp padding is part of the tap area.
      Image(
        painter = painterResource(R.mipmap.closeBtn),
        contentDescription = null,
        modifier = Modifier
          .align(Alignment.TopEnd)
          .fpClickable { dismiss() }
          .padding(8.dp),
      )
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The dialog window only exists by this point, so its size is set here. The width is the
    // screen width minus 48.dpInt; for example, 1080 minus 144 gives 936. The height wraps the
    // content.
    dialog?.window?.setLayout(
      com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - 48.dpInt,
      ViewGroup.LayoutParams.WRAP_CONTENT,
    )
  }

  /**
   * Does nothing when the activity is not a FragmentActivity, because only that type supplies
   * supportFragmentManager.
   */
  fun showIn(activity: Activity) {
    (activity as? FragmentActivity)?.let { fragmentActivity ->
      show(fragmentActivity.supportFragmentManager, "resend_email_alert")
    }
  }

  companion object {
    fun newInstance(): DeleteResendEmailAlertDialog = DeleteResendEmailAlertDialog()
  }
}
