package util

import app.util.isChecked

/** 接口里的 0/1 标志是否为“是” */
fun isChecked(value: Int?): Boolean = value.isChecked()
