package app.processdialog

import ui.theme.Black2_5
import ui.theme.Black3
import ui.theme.Black4
import ui.theme.Black5
import ui.theme.Blue2
import androidx.compose.ui.graphics.Color

/**
 * 流程详情单项 -- 数据构造
 */
data class ProcessDetailConfigBean(
    var stepText: String = "",//步骤文案 0，1，2，3...
    var stepTextColor: Color = Black2_5,//步骤文案颜色
    var stepBorderColor: Color = Black4,//步骤文本边框颜色
    var stepBgColor: Color = Black5,//步骤文本背景颜色
    var verticalLineColor: Color = Blue2,//垂直线颜色

    var titleText: String = "",//标题文本：（详细信息）
    var titleColor: Color = Black4,//标题颜色

    var nameText: String = "", //名称
    var nameTextColor: Color = Black4,//名称颜色

    var statusText: String = "",//状态文案：（员工待办）
    var statusTextColor: Color = Black2_5,//状态文案颜色
    var statusBorderColor: Color = Black3,//状态文案边框颜色
    var statusBgColor: Color = Black5,//状态文案背景颜色

    var noticeText: String = "",//注意内容：
    var noticeColor: Color = Black2_5,//注意内容颜色

    /**
     * 复制内容展示：扩展类
     */
    var remark: String = "",//复制内容
    var enableRemark: Boolean = false,//是否支持复制内容
    var enableRightArrow: Boolean = false//是否支持右箭头显示
) {
    // reimb: for ReimbursementRuleRowContent, ConditionalChainConstraints
    /** 连接线颜色，即 [verticalLineColor] */
    val lineColor: Color get() = verticalLineColor

    /**
     * Returns the current enableRightArrow value on each call, so later changes to the var are
     * seen. The Kotlin property's own JVM getter is getEnableRightArrow, so this gives callers an
     * is-prefixed accessor; it adds no logic of its own.
     */
    fun isEnableRightArrow(): Boolean = enableRightArrow
}
