/*
 * Gives the import-log detail page its own call names by forwarding each one to an existing
 * function: the import-method lookup, event tracking, the barcode raw value, opening a fapiao, the
 * alert dialog and hiding the loading box. FPAlertDialog only renames its arguments, visible to
 * show and content to message.
 */
package com.nortator.fapiaohezi.email.import_log

import app.fapiao.detail.ImportMethod

// 导入记录详情页的调用名

/** 按类型 id 取导入方式（未知时为邮箱导入） */
internal fun ImportMethod.Companion.fromValue(typeId: Int?): ImportMethod = fromType(typeId)

/** 上报一次用户行为；每次上报都立即发出，[immediately] 只是调用处的标记 */
@Suppress("UNUSED_PARAMETER")
internal fun trackEvent(title: String?, immediately: Boolean) = app.tracking.trackEvent(title)

/** 二维码的内容 */
internal fun com.google.mlkit.vision.barcode.common.Barcode.value(): String? = rawValue

/** 打开发票详情 */
internal fun navigation.AppNavigator.openFapiao(context: android.content.Context?, fapiaoId: Long) = openTalveLio(context, fapiaoId)

/** 附件页的提示弹窗写法：visible 控制显示，content 为提示文字，确认后执行 onConfirmClick */
@androidx.compose.runtime.Composable
internal fun FPAlertDialog(
    visible: androidx.compose.runtime.MutableState<Boolean>,
    title: String,
    content: String,
    cancelText: String,
    cancelTextColor: androidx.compose.ui.graphics.Color,
    onConfirmClick: () -> Unit,
    confirmText: String,
) = ui.FPAlertDialog(
    show = visible,
    title = title,
    message = content,
    confirmText = confirmText,
    onConfirm = onConfirmClick,
    cancelText = cancelText,
    cancelTextColor = cancelTextColor,
)

/** 关闭页面上的加载框 */
internal fun hideLoading(activity: android.app.Activity) {
    // Delegates to the static base.BaseActivity.hideLoading with the given activity.
    base.BaseActivity.hideLoading(activity)
}
