/*
 * Gives getXxx/setXxx access to three AppSettings fields. setExportFilenameSettingList stores a
 * toList copy of the caller's list.
 */
package com.nortator.fapiaohezi.setting

import app.util2.AppSettings

// 设置页按 getXxx/setXxx 的写法读写 AppSettings

fun AppSettings.getMainStyle(): Int = mainStyle

fun AppSettings.setExportFilenameSettingList(list: List<ExportFilenameSettingBean>) {
    exportFilenameSettingList = list.toList()
}

fun AppSettings.setAutoMatchPayment(value: Boolean) {
    autoMatchPayment = value
}
