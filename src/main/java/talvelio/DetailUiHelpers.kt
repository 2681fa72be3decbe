/*
 * Thin wrappers that set a MutableState flag or show and hide an ActivityLoadingHelper dialog
 * under names the detail and import code calls.
 */
package talvelio

import androidx.compose.runtime.MutableState
import app.dialog.ActivityLoadingHelper

// 发票详情/导入流程中使用的小工具

fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

// 显示带文字的加载框
fun ActivityLoadingHelper.showLoadingWithMessage(message: String) = showLoading(message)

fun ActivityLoadingHelper.showMessage(message: String) = showLoading(message)

// 显示或隐藏加载框（不传参数时隐藏）
fun ActivityLoadingHelper.setLoadingVisible(visible: Boolean = false) {
    // Called with no argument, the default false hides the dialog.
    if (visible) showLoading() else hideLoading()
}

// 开始新的导入前关闭残留的加载框
fun ActivityLoadingHelper.resetLoading() = dismissLoading()
