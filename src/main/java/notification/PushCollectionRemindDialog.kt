/*
 * Shows a bottom-sheet dialog, drawn with Compose inside a ComposeView, that lists every
 * ReminderPeriod as a tappable row plus a cancel row. Callers create it with newInstance, attach a
 * callback with setListener and then call showFromActivity. Tapping a period passes it to the
 * callback and dismisses the dialog. The callback lives only in memory, so a dialog restored from
 * saved state closes itself in onViewCreated.
 */
package notification

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseBottomSheetDialogFragment
import app.dialog.FPHorizontalDivider
import app.util2.ColumnSpacer
import app.util2.FPText
import app.util2.fpSp
import valbevik.fpClickable
import ui.theme.Black1
import ui.theme.Black2_5
import ui.theme.TopHalfRounded10dp
import ui.theme.White

/**
 * 推送收集提醒弹窗。
 * 让用户选择提醒时间。
 */
class PushCollectionRemindDialog : BaseBottomSheetDialogFragment() {

  /**
   * Kept only in memory and never saved to the bundle; when null, tapping a period just dismisses
   * the dialog.
   */
  private var listener: ((ReminderPeriod) -> Unit)? = null

  /**
   * Returns this, so it can be chained between newInstance and showFromActivity.
   */
  fun setListener(listener: (ReminderPeriod) -> Unit): PushCollectionRemindDialog {
    this.listener = listener
    return this
  }

  /**
   * Does nothing if the activity is not a FragmentActivity, because show needs its
   * supportFragmentManager.
   */
  fun showFromActivity(activity: Activity) {
    (activity as? FragmentActivity)?.let {
      show(it.supportFragmentManager, "push_collection_remind")
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    val context = requireContext()
    return ComposeView(context).apply {
      setContent {
        PushCollectionRemindContent()
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // 系统重建的弹窗没有创建时传入的回调，关闭它
    if (savedInstanceState != null) return dismissAllowingStateLoss()
  }

  @Composable
  fun PushCollectionRemindContent() {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(White, TopHalfRounded10dp)
    ) {
      // 标题 - 展示当前可提醒的时间
      FPText(
        text = "定期提醒时间为当日20:00",
        modifier = Modifier
          .fillMaxWidth()
          .height(40.dp),
        color = Black2_5,
        fontSize = 12.fpSp,
        textAlign = Alignment.Center,
      )

      // 每个提醒周期一个选项，点击后回调并关闭弹窗
      ReminderPeriod.entries.forEach { period ->
        FPHorizontalDivider()
        // Rows follow the declaration order of ReminderPeriod.entries, and a divider is drawn
        // above each row.
        FPText(
          text = period.desc,
          modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .fpClickable {
              // The listener runs before dismiss, while the fragment is still attached.
              listener?.invoke(period)
              dismiss()
            },
          color = Black1,
          fontSize = 17.fpSp,
          textAlign = Alignment.Center,
        )
      }

      // The taller divider sets the cancel row apart from the period rows.
      FPHorizontalDivider(height = 8.dp)

      // 取消
      FPText(
        text = "取消",
        modifier = Modifier
          .fillMaxWidth()
          .height(56.dp)
          .fpClickable { dismiss() },
        color = Black1,
        fontSize = 17.fpSp,
        textAlign = Alignment.Center,
      )
      ColumnSpacer(20.dp)
    }
  }

  companion object {
    fun newInstance() = PushCollectionRemindDialog()
  }
}
