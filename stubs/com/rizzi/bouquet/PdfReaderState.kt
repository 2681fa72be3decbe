// Stand-in for com.rizzi.bouquet.PdfReaderState / VerticalPdfReaderState / rememberVerticalPdfReaderState (Bouquet PDF
// reader; not served by any registry), written from this app's callers (form style previews, PDF preview, e-mail
// attachments; the app's pdfpreview.PdfZoomState is this state under another name). The state opens the PDF with
// android.graphics.pdf.PdfRenderer (remote files are downloaded to the cache first) and renders pages on demand.
package com.rizzi.bouquet

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class PdfReaderState(val resource: ResourceType, isZoomEnable: Boolean) {

    /** 是否允许双指缩放 */
    var isZoomEnable by mutableStateOf(isZoomEnable)

    /** 缩放倍数 (1..3) */
    var scale by mutableFloatStateOf(1f)
        internal set

    /** 缩放后的水平平移 (px) */
    var offset by mutableStateOf(Offset.Zero)
        internal set

    /** 显示中的 PDF 文件 (远程的为下载到缓存的文件) */
    var file: File? by mutableStateOf(null)
        internal set

    /** 页数, 打开前为 0 */
    var pdfPageCount by mutableIntStateOf(0)
        internal set

    /** 下载进度 0..100 */
    var loadPercent by mutableIntStateOf(0)
        internal set

    /** 打开失败的原因 */
    var error: Throwable? by mutableStateOf(null)
        internal set

    val isLoaded: Boolean get() = pdfPageCount > 0

    /** 当前页 (从 1 开始) */
    abstract val currentPage: Int

    internal var pageSizes: List<IntSize> = emptyList()
    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null
    private val mutex = Mutex()

    /** 取得文件并打开; 已打开时不做事 */
    internal suspend fun load(context: Context) = withContext(Dispatchers.IO) {
        mutex.withLock {
            if (renderer != null) return@withLock
            try {
                val pdf = obtainFile(context.applicationContext)
                val fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY)
                val r = PdfRenderer(fd)
                val sizes = (0 until r.pageCount).map { i -> r.openPage(i).use { IntSize(it.width, it.height) } }
                descriptor = fd
                renderer = r
                pageSizes = sizes
                file = pdf
                error = null
                pdfPageCount = sizes.size
            } catch (e: Throwable) {
                error = e
            }
        }
    }

    /** 把第 [index] 页画成 [width]×[height] 的位图 (白底) */
    internal suspend fun renderPage(index: Int, width: Int, height: Int): Bitmap? = withContext(Dispatchers.IO) {
        mutex.withLock {
            val r = renderer ?: return@withLock null
            if (index !in 0 until r.pageCount || width <= 0 || height <= 0) return@withLock null
            runCatching {
                r.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    bitmap
                }
            }.getOrNull()
        }
    }

    /** 关闭文件 (下次显示时重新打开) */
    fun close() {
        val r = renderer
        val fd = descriptor
        renderer = null
        descriptor = null
        pdfPageCount = 0
        runCatching { r?.close() }
        runCatching { fd?.close() }
    }

    /**
     * This stub only opens local URIs and remote URLs; Bouquet's ResourceType also has Base64 and
     * Asset sources, which this stub has no case for.
     */
    private fun obtainFile(context: Context): File = when (resource) {
        is ResourceType.Local -> localFile(context, resource.uri)
        is ResourceType.Remote -> download(context, resource)
    }

    private fun localFile(context: Context, uri: Uri): File {
        if (uri.scheme == null || uri.scheme == "file") return File(requireNotNull(uri.path) { "no path in $uri" })
        val target = cacheFile(context, uri.toString())
        context.contentResolver.openInputStream(uri).use { input ->
            requireNotNull(input) { "cannot open $uri" }
            target.outputStream().use { input.copyTo(it) }
        }
        return target
    }

    private fun download(context: Context, remote: ResourceType.Remote): File {
        val target = cacheFile(context, remote.url)
        val connection = URL(remote.url).openConnection() as HttpURLConnection
        try {
            remote.headers.forEach { (k, v) -> connection.setRequestProperty(k, v) }
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for ${remote.url}")
            val total = connection.contentLengthLong
            val part = File(target.path + ".part")
            connection.inputStream.use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        if (total > 0) loadPercent = (done * 100 / total).toInt()
                    }
                }
            }
            if (!part.renameTo(target)) throw IOException("cannot write $target")
            loadPercent = 100
            return target
        } finally {
            connection.disconnect()
        }
    }

    private fun cacheFile(context: Context, key: String): File {
        val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) } + ".pdf"
        return File(context.cacheDir, "bouquet").apply { mkdirs() }.resolve(name)
    }
}

/** 纵向滚动阅读的状态 */
class VerticalPdfReaderState(resource: ResourceType, isZoomEnable: Boolean = true) :
    PdfReaderState(resource, isZoomEnable) {

    internal val lazyState = LazyListState()

    override val currentPage: Int get() = lazyState.firstVisibleItemIndex + 1
}

@Composable
fun rememberVerticalPdfReaderState(resource: ResourceType, isZoomEnable: Boolean = true): VerticalPdfReaderState =
    remember(resource, isZoomEnable) { VerticalPdfReaderState(resource, isZoomEnable) }
