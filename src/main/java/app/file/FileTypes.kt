/*
 * Case-insensitive substring test: a type of "application/PDF" with a non-empty url passes, while
 * a null type or an empty url fails.
 */
package app.file

/** 票件原文件能否导出：有文件地址，且是 PDF / OFD / XML 原件（图片不算） */
fun isExportable(type: String?, url: String?): Boolean {
    if (url.isNullOrEmpty()) return false
    val fileType = type?.lowercase() ?: return false
    return fileType.contains("pdf") || fileType.contains("ofd") || fileType.contains("xml")
}
