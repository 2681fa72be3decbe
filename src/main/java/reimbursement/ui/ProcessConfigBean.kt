/*
 * Holds the colours and text for one approval-progress step. The extension properties below return
 * the same fields under dot and title names, without converting them.
 */
package reimbursement.ui

import androidx.compose.ui.graphics.Color

data class ProcessConfigBean(val stepColor: Color, val stepBgColor: Color, val stepBorderColor: Color, val stepText: String, val stepTextColor: Color)

// 审批进度圆点和标题的颜色、文字
val ProcessConfigBean.dotTextColor: Color get() = stepColor
val ProcessConfigBean.dotBgColor: Color get() = stepBgColor
val ProcessConfigBean.dotBoderColor: Color get() = stepBorderColor
val ProcessConfigBean.title: String get() = stepText
val ProcessConfigBean.titleColor: Color get() = stepTextColor
