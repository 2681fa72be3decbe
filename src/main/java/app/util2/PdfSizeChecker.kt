/*
 * Checks whether the first page of a PDF fetched over HTTP is roughly A4 and reports the result to
 * a callback on the main thread. checkPdfSize runs on a background thread: it passes the stream
 * from downloadPdf to readPageSize, then passes the width and height to isSizeApproxA4. If either
 * helper returns null, the thread stops with an error message. Every outcome, success or failure,
 * is posted to the callback through a main-looper Handler.
 */
package app.util2

import android.os.Looper
import android.util.Log
import com.lowagie.text.pdf.PdfReader
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

object PdfSizeChecker {
    /**
     * 通过 URL 检查 PDF 文件的尺寸是否为 A4。
     * @param pdfUrl PDF 文件的 URL。
     * @param callback 回调函数，返回是否为 A4 尺寸和错误信息（如果有）。
     */
    fun checkPdfSize(
        pdfUrl: String,
        callback: (isA4: Boolean, error: String?) -> (Unit)
    ) {
        // Downloading and parsing run off the main thread, and each result is posted back through
        // the main looper so the callback may update UI.
        thread {
            try {
                // 1. 下载 PDF 文件
                val pdf = downloadPdf(pdfUrl) ?: run {
                    android.os.Handler(Looper.getMainLooper()).post {
                        callback(false, "无法获取PDF文件")
                    }
                    // return@thread leaves the thread lambda, so only one callback is posted per
                    // check.
                    return@thread
                }

                // 2. 读取 PDF 尺寸
                val (pdfWidth, pdfHeight) = readPageSize(pdf) ?: run {
                    android.os.Handler(Looper.getMainLooper()).post {
                        callback(false, "无法解析PDF尺寸")
                    }
                    return@thread
                }

                // 3. 校验 A4 尺寸
                val isA4 = isSizeApproxA4(pdfUrl, pdfWidth, pdfHeight)

                // 4. 返回结果
                android.os.Handler(Looper.getMainLooper()).post {
                    callback(isA4, null) // 成功时错误信息为 null
                }
            } catch (e: Exception) {
                // This catches anything the helpers let through, such as the HttpURLConnection
                // cast failing for a non-HTTP URL.
                android.os.Handler(Looper.getMainLooper()).post {
                    callback(false, "错误：${e.message}") // 失败时返回错误信息
                }
            }
        }
    }

    /**
     * Returns the open response stream only for HTTP 200; other status codes and any IOException,
     * including a malformed URL, give null. Connect and read waits are each 10 seconds.
     */
    fun downloadPdf(pdfUrl: String): InputStream? {
        return try {
            val url = URL(pdfUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    // 3. 用 PdfReader 读取PDF尺寸
    fun readPageSize(inputStream: InputStream): Pair<Float, Float>? {
        return try {
            val reader = PdfReader(inputStream)
            // Only page 1 is measured; a PDF with no pages yields null.
            if (reader.numberOfPages < 1) return null

            // 关键：优先用 CropBox
            val rect = reader.getBoxSize(1, "crop") ?: reader.getPageSize(1) // 兜底用MediaBox

            val width = rect.width
            val height = rect.height
            reader.close()
            Pair(width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("alex_pdf_size_check",e.message.toString())
            null
        }
    }

    // 4. 判断是否为 A4 尺寸（允许 10% 误差）
    fun isSizeApproxA4(pdfUrl: String, width: Float, height: Float): Boolean {
        // Bounds are ±10% of 595×842 points, so width must be 535.5..654.5 and height
        // 757.8..926.2.
        val (a4Width, a4WidthLow, a4WidthHigh) = Triple(595f, 595f * 0.9f, 595f * 1.1f)
        val (a4Height, a4HeightLow, a4HeightHigh) = Triple(842f, 842f * 0.9f, 842f * 1.1f)

        Log.d("alex_pdf_size_check","isSizeApproxA4: [$a4WidthLow, $width, $a4WidthHigh], [$a4HeightLow, $height, $a4HeightHigh], $pdfUrl")

        // Width and height are checked separately, so a landscape 842×595 page fails because 842
        // exceeds 654.5.
        return (width in a4WidthLow..a4WidthHigh) && (height in a4HeightLow..a4HeightHigh)
    }
}
