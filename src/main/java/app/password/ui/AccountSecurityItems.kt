/*
 * Overloads that take the account-and-security page's parameter names and forward to shared
 * components: a setting row, an inset divider and a CommonAlertDialog factory. The factory
 * defaults to "确认" in Red1 and "取消" in Black3 with the DOWN_IMAGE style, and passes style on as
 * alertStyle.
 */
package app.password.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.dialog.AlertStyle
import app.dialog.CommonAlertDialog
import app.dialog.FPHorizontalDivider
import app.setting.CommonSettingItem
import ui.theme.Black3

// 账号与安全页用的写法（参数名不同），转到设置页的同名组件

/** 设置项：标题、右侧说明、点击 */
@Composable
internal fun CommonSettingItem(title: String, desc: String?, onClick: () -> Unit) {
    // desc becomes subTitle and onClick becomes onItemClicked; these named arguments select the
    // app.setting overload instead of this one.
    CommonSettingItem(title, subTitle = desc, onItemClicked = onClick)
}

/** 左侧留白的分隔线 */
@Composable
internal fun FPHorizontalDivider(startPadding: Dp) {
    // startPadding is passed on as startMargin.
    FPHorizontalDivider(startMargin = startPadding)
}

/** 按样式创建提示弹窗；内容的上边距由弹窗按样式排版 */
internal fun CommonAlertDialog.Companion.create(
    title: String,
    content: String,
    image: Int? = null,
    positiveBtn: String = "确认",
    positiveBtnColor: Color = ui.theme.Red1,
    negativeBtn: String = "取消",
    negativeBtnColor: Color = Black3,
    style: AlertStyle = AlertStyle.DOWN_IMAGE,
    contentMarginTop: Int = 0,
): CommonAlertDialog = create(
    title = title,
    content = content,
    image = image,
    negativeBtn = negativeBtn,
    negativeBtnColor = negativeBtnColor,
    positiveBtn = positiveBtn,
    positiveBtnColor = positiveBtnColor,
    alertStyle = style,
)
