package app.fapiao.detail

import com.blankj.utilcode.util.ConvertUtils

// search: for app.setting.CommonSettingContent
/** 字节数显示为合适的单位（如 1.5MB） */
fun Long.getFormattedSize(): String = ConvertUtils.byte2FitMemorySize(if (this < 0) 0 else this, 1)
