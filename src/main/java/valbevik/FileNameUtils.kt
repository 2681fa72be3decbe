/*
 * Replaces characters reserved in file names with underscores and trims; also checks for
 * digit-only strings.
 */
package valbevik

/**
 * 文件名工具。
 */
object FileNameUtils {

    /** 去掉文件名里不允许出现的字符（\ / : * ? " < > | 和换行） */
    fun getFormattedFileName(name: String?): String =
        name.orEmpty().replace(Regex("[\\\\/:*?\"<>|\\r\\n]"), "_").trim()

    /** 是否全部由数字组成 */
    fun isValidNumber(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it.isDigit() }
}

/**
 * Extension form; a null receiver gives an empty string.
 */
fun String?.getFormattedFileName(): String = FileNameUtils.getFormattedFileName(this)
