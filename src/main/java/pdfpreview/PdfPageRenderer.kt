/*
 * Renders an Android PdfRenderer document page by page into bitmaps for Compose, and describes
 * where each page image is drawn. PdfDocumentState measures every page up front, and each page
 * starts with a blank bitmap of the final size. A horizontal pager uses HorizontalPageEffect to
 * call load when a page enters the composition and release when it leaves. PdfImage then draws the
 * current bitmap, shifted by the shared PagerScaleState. All renders go through one mutex because
 * they share a single renderer.
 */
package pdfpreview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** PDF 页的显示变换：缩放与平移 */
data class PageTransform(val scale: Float, val offsetX: Float, val offsetY: Float)

/**
 * Alias for PageTransform, used as the return type of the page position lambdas below.
 */
typealias CarrierUtil = PageTransform

/** 横向翻页阅读的缩放状态 */
class PagerScaleState {
    /**
     * Snapshot state, so composables and graphicsLayer blocks that read it update when a gesture
     * changes it.
     */
    var scale by mutableFloatStateOf(1f)
    var offset by mutableStateOf(Offset.Zero)
}

/**
 * 用 android.graphics.pdf.PdfRenderer 打开的文档：每页按 [width] 宽度渲染成位图；
 * 未加载时是同尺寸的空白位图（占位，保证列表高度正确）。
 */
class PdfDocumentState(
    private val renderer: PdfRenderer,
    private val width: Int,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Serialises openPage/render calls, because PdfRenderer allows only one page to be open at a
     * time.
     */
    private val mutex = Mutex()

    val pageCount: Int = renderer.pageCount

    /**
     * Built eagerly in the constructor, so every page is opened once on the calling thread before
     * any rendering starts.
     */
    val pages: List<PdfPage> = List(pageCount) { index ->
        val height = renderer.openPage(index).use { page ->
            if (page.width > 0) (width.toLong() * page.height / page.width).toInt() else width
        }
        // Bitmap.createBitmap rejects a zero height, so very flat pages still get at least one
        // pixel.
        PdfPage(index, height.coerceAtLeast(1))
    }

    inner class PdfPage(val index: Int, private val height: Int) {
        /**
         * A getter, not a cached value, so each read allocates a fresh blank bitmap of the page's
         * size.
         */
        private val blank: Bitmap get() = Bitmap.createBitmap(width.coerceAtLeast(1), height, Bitmap.Config.ARGB_8888)
        private val flow = MutableStateFlow(blank)
        private var job: Job? = null

        val bitmapFlow: StateFlow<Bitmap> get() = flow

        fun load() {
            // Cancels a render still in progress, so two loads of the same page never race to set
            // the flow.
            job?.cancel()
            job = coroutineScope.launch(Dispatchers.IO) {
                val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height, Bitmap.Config.ARGB_8888)
                // The page is rendered onto this bitmap, and filling it white first makes
                // transparent areas of the page show as white.
                bitmap.eraseColor(Color.WHITE)
                mutex.withLock {
                    renderer.openPage(index).use {
                        // Example: width 1080 on a 612x792-point page gives a 1080x1397 bitmap,
                        // and the renderer scales the page to fill it.
                        it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
                // The value is published only after the lock is released, so collectors never see
                // a half-rendered bitmap.
                flow.value = bitmap
            }
        }

        fun release() {
            job?.cancel()
            job = null
            // Puts back a same-sized placeholder, so a list of pages keeps its layout height after
            // the render is dropped.
            flow.value = blank
        }
    }

    fun close() {
        // Exceptions from close, such as a renderer that is already closed, are swallowed.
        runCatching { renderer.close() }
    }
}

/** 一页 PDF 图：大小、位置、位图都以函数给出（读取推迟到布局/绘制时） */
@Composable
fun PdfImage(
    size: () -> DpSize,
    position: () -> CarrierUtil,
    content: () -> ImageBitmap
) {
    // size() and content() are read during composition, while position() is read only inside
    // graphicsLayer. A change in position therefore updates the layer without recomposing the
    // image.
    Image(
        bitmap = content(),
        contentDescription = null,
        contentScale = ContentScale.FillBounds,
        modifier = Modifier
            .size(size())
            .graphicsLayer {
                val transform = position()
                translationX = transform.offsetX
                translationY = transform.offsetY
            }
    )
}

/** 横向翻页：某页进入时渲染，离开时释放 */
internal class HorizontalPageEffect(
    private val pdfDocument: PdfDocumentState,
    private val page: Int
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * Meant as the body of a DisposableEffect: it loads the page now and releases it when the
     * effect leaves the composition. The page index must be within pages.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        pdfDocument.pages[page].load()
        return object : DisposableEffectResult {
            override fun dispose() {
                pdfDocument.pages[page].release()
            }
        }
    }
}

/** 横向翻页某页的位置：随翻页阅读的缩放状态平移 */
internal class HorizontalPageOffset(
    private val page: Int,
    private val scaleState: PagerScaleState
) : () -> CarrierUtil {
    /**
     * Every page gets the same transform, taken from the shared scale state at the moment of the
     * read.
     */
    override fun invoke(): CarrierUtil =
        CarrierUtil(scaleState.scale, scaleState.offset.x, scaleState.offset.y)
}

internal class HorizontalPageBitmap(
    private val state: State<Bitmap>
) : () -> ImageBitmap {
    /**
     * Reading state.value here means that any caller reading it inside a snapshot observer is told
     * when the bitmap changes.
     */
    override fun invoke(): ImageBitmap = state.value.asImageBitmap()
}

/** 阅读器状态是否已打开文档 */
val PdfZoomState.isReady: Boolean get() = isLoaded

fun PdfZoomState.setScale(value: Float) {
    scale = value
}

fun PdfZoomState.setOffset(value: Offset) {
    offset = value
}

/** 打开（必要时下载）文档并读出页数与页面尺寸 */
fun loadDocument(
    coroutineScope: CoroutineScope,
    context: Context,
    zoomState: PdfZoomState,
    width: Int,
    height: Int,
    portrait: Boolean
) {
    // Returns at once; loading happens in the launched coroutine, and its failures surface in
    // coroutineScope.
    coroutineScope.launch {
        zoomState.load(context)
    }
}
