package valbevik

// home: for app.fapiao.detail.FileExportKt（金额字符串为空或非法时按 0 计）
fun String?.toDouble(default: Double = 0.0): Double = this?.trim()?.toDoubleOrNull() ?: default
