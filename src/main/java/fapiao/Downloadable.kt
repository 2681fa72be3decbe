/*
 * Both checks test one extension, ignoring case: first against the trimmed file name, then against
 * the parsed URL path, and finally anywhere in the URL.
 */
package fapiao

import android.net.Uri

/*
 * 网页里的下载（链接 + Content-Disposition 里的文件名）是否为可导入的发票文件。
 */

/** 下载的是 PDF 文件 */
fun isPdfDownloadable(url: String?, fileName: String?): Boolean = hasExtension(url, fileName, "pdf")

/** 下载的是 OFD 文件 */
fun isOfdDownloadable(url: String?, fileName: String?): Boolean = hasExtension(url, fileName, "ofd")

private fun hasExtension(url: String?, fileName: String?, extension: String): Boolean {
    val suffix = ".$extension"
    // Example: a file name of " Invoice.PDF " matches "pdf" after trimming.
    if (fileName?.trim()?.endsWith(suffix, ignoreCase = true) == true) return true
    if (url.isNullOrEmpty()) return false
    val path = runCatching { Uri.parse(url).path }.getOrNull().orEmpty()
    // The contains fallback also matches the extension inside a query string, such as "?f=a.pdf".
    return path.endsWith(suffix, ignoreCase = true) || url.contains(suffix, ignoreCase = true)
}
