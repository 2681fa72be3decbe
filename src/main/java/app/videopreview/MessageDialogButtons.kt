/*
 * Builder shortcuts that set only a button's text, leave its other settings at their defaults and
 * return the builder for chaining.
 */
package app.videopreview

import app.dialog.MessageDialog

// 权限提醒弹窗的按钮：按文字设置确认/取消按钮（颜色用默认）
fun MessageDialog.Builder.withPositiveButton(text: String): MessageDialog.Builder = setPositiveButton(name = text)

fun MessageDialog.Builder.withNegativeButton(text: String): MessageDialog.Builder = setNegativeButton(name = text)
