package com.nortator.fapiaohezi.email.import_log

import app.fapiao.detail.ImportMethod

// 导入记录详情页的调用名

/** 按类型 id 取导入方式（未知时为邮箱导入） */
internal fun ImportMethod.Companion.fromValue(typeId: Int?): ImportMethod = fromType(typeId)

/** 上报一次用户行为；每次上报都立即发出，[immediately] 只是调用处的标记 */
@Suppress("UNUSED_PARAMETER")
internal fun trackEvent(title: String?, immediately: Boolean) = app.tracking.trackEvent(title)
