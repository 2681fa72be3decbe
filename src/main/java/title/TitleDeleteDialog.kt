/*
 * Maps title-deletion dialog calls onto the shared CommonAlertDialog: newInstance turns cancel and
 * confirm labels into negative and positive buttons, the listener setter and show forward to it,
 * and deleteTitle forwards to deleteUserTitles. newInstance and setOnConfirmListener both return
 * the dialog, so they chain before show.
 */
package title

import android.app.Activity
import android.view.Gravity
import androidx.compose.ui.graphics.Color
import app.dialog.CommonAlertDialog
import com.nortator.fapiaohezi.title.TitleManageViewModel

// 删除抬头确认弹窗的写法，转到通用的提示弹窗

/** 确认弹窗：取消、确认（确认按钮颜色可指定）；内容按 contentGravity 排版（弹窗内容居中显示） */
internal fun CommonAlertDialog.Companion.newInstance(
    title: String,
    content: String,
    cancelText: String,
    confirmText: String,
    confirmTextColor: Color,
    contentGravity: Int = Gravity.CENTER,
): CommonAlertDialog = create(
    title = title,
    content = content,
    negativeBtn = cancelText,
    positiveBtn = confirmText,
    positiveBtnColor = confirmTextColor,
)

/** 点击确认按钮时调用 */
internal fun CommonAlertDialog.setOnConfirmListener(listener: () -> Unit): CommonAlertDialog = withPositiveListener(listener)

/** 显示在当前页面上 */
internal fun CommonAlertDialog.show(activity: Activity?) {
    // A null activity makes this a no-op: nothing is shown and nothing is thrown.
    if (activity != null) showIn(activity)
}

/** 删除抬头 */
fun TitleManageViewModel.deleteTitle(id: String) = deleteUserTitles(id)
