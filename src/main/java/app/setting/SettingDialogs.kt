package app.setting

import android.app.Activity
import app.dialog.CommonAlertDialog
import permission.PermissionDialog
import permission.PermissionMode
import ui.theme.Blue1

// 设置页打开弹窗的写法，转到弹窗自己的创建方法

/** 权限说明弹窗 */
internal fun PermissionDialog.Companion.create(mode: PermissionMode): PermissionDialog = newInstance(mode)

/** 确认弹窗：左边按钮取消，右边按钮确认 */
internal fun CommonAlertDialog.Companion.newInstance(
    title: String,
    content: String,
    leftButtonText: String,
    rightButtonText: String,
): CommonAlertDialog = create(
    title = title,
    content = content,
    negativeBtn = leftButtonText,
    positiveBtn = rightButtonText,
    positiveBtnColor = Blue1,
)

/** 点击确认按钮时调用 */
internal fun CommonAlertDialog.setOnConfirmListener(listener: () -> Unit): CommonAlertDialog = withPositiveListener(listener)

/** 显示在指定页面上 */
internal fun CommonAlertDialog.show(activity: Activity) = showIn(activity)
