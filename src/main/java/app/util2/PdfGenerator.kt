/*
 * Builds a reimbursement PDF with OpenPDF on the calling thread. An optional form page lists every
 * invoice of the reimbursement, followed by the files of the selected invoices and their receipts.
 * Each file is read from a local path or downloaded into a cache, then placed either as imported
 * PDF pages or as a scaled image. Files go one per page, or two per page in half-page mode, with
 * generate passing slot and hasPage to the placing methods to decide when a sheet starts. On
 * success the callback gets the output path; on any failure the partial file is deleted and a
 * toast is shown.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import app.dialog.fpToast
import com.lowagie.text.Document
import com.lowagie.text.Element
import com.lowagie.text.Font
import com.lowagie.text.Image
import com.lowagie.text.PageSize
import com.lowagie.text.Paragraph
import com.lowagie.text.Phrase
import com.lowagie.text.Rectangle
import com.lowagie.text.pdf.BaseFont
import com.lowagie.text.pdf.PdfContentByte
import com.lowagie.text.pdf.PdfPCell
import com.lowagie.text.pdf.PdfPTable
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.FormStyleBean
import reimbursement.ui.FormStyle
import splitties.init.appCtx
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * 生成报销单 PDF（OpenPDF）：第一页为报销单（单据模板），其后为所选发票的原件和附单。
 * 发票原件为 PDF 时按页放入，为图片时按比例缩放；半张 A4 排版时每页放两张。
 */
object PdfGenerator {

    private const val TAG = "dev_pdf"

    /** 只生成报销单（单据模板预览） */
    fun generatePdf(reimbursement: ReimbursementBean, path: String, formStyle: FormStyleBean, callback: (String) -> Unit) {
        // An empty id list selects no invoice files, so only the form page is written, or a blank
        // page when the style has no form.
        generate(reimbursement, emptyList(), path, formStyle, halfPage = false, highQuality = false, callback = callback)
    }

    /**
     * 生成报销单和发票文件。
     * @param fapiaoIds 要放入的发票；报销单列表始终包括报销集内的全部发票
     * @param halfPage 发票按半张 A4 排版
     * @param highQuality 图片保留原图，否则压缩
     */
    fun generate(
        reimbursement: ReimbursementBean,
        fapiaoIds: List<Long>,
        path: String,
        formStyle: FormStyleBean,
        halfPage: Boolean,
        highQuality: Boolean,
        callback: (String) -> Unit,
    ) {
        val target = File(path)
        try {
            // The mkdirs result is ignored; an unwritable target fails at FileOutputStream and
            // ends up in the catch.
            target.parentFile?.mkdirs()
            val fapiaos = allFapiaos(reimbursement)
            // Invoices without an id are never selected, and ids in fapiaoIds that aren't in the
            // reimbursement are ignored.
            val selected = fapiaos.filter { it.id != null && fapiaoIds.contains(it.id) }
            // The 36pt margins govern flowing content such as the form. Placed files are drawn on
            // direct content inside areaFor's own 24pt box.
            val document = Document(PageSize.A4, 36f, 36f, 36f, 36f)
            FileOutputStream(target).use { output ->
                val writer = PdfWriter.getInstance(document, output)
                document.open()
                // Records whether anything has been written yet. In half-page mode the bottom slot
                // shares the current sheet only when this is true.
                var hasPage = false
                if (formStyle.formStyle != FormStyle.NO_FORM) {
                    writeForm(document, writer, reimbursement, fapiaos, formStyle)
                    hasPage = true
                }
                // Each selected invoice contributes its main file first, with formatted_url
                // preferred over url, then each receipt in order; entries without any URL are
                // skipped. Example: an invoice with a file and two receipts yields three entries.
                val files = selected.flatMap { fapiao ->
                    listOfNotNull((fapiao.file?.formatted_url ?: fapiao.file?.url)?.let { it to fapiao.file?.type }) +
                        fapiao.receipts.orEmpty().mapNotNull { receipt -> (receipt.formatted_url ?: receipt.url)?.let { it to receipt.type } }
                }
                // In half-page mode slot alternates 0, 1, 0 across all files, so the last page of
                // one PDF and the next image can share a sheet. In full-page mode it stays 0.
                var slot = 0
                for ((url, type) in files) {
                    // A file that can't be read is skipped without advancing slot, so the next
                    // file takes its place.
                    val bytes = download(url) ?: continue
                    if (isPdf(url, type, bytes)) {
                        val reader = PdfReader(bytes)
                        for (page in 1..reader.numberOfPages) {
                            hasPage = placePdfPage(document, writer, reader, page, halfPage, slot, hasPage)
                            slot = if (halfPage) (slot + 1) % 2 else 0
                        }
                        // The reader is released only after all of its pages have been imported.
                        writer.freeReader(reader)
                    } else {
                        val image = Image.getInstance(if (highQuality) bytes else compress(bytes))
                        hasPage = placeImage(document, writer, image, halfPage, slot, hasPage)
                        slot = if (halfPage) (slot + 1) % 2 else 0
                    }
                }
                // OpenPDF refuses to close a document with no pages, so a blank paragraph
                // guarantees one page.
                if (!hasPage) {
                    document.add(Paragraph(" "))
                }
                document.close()
            }
            // The callback runs only after the document and stream are closed, so the file is
            // complete when the path is reported.
            callback(target.path)
        } catch (e: Throwable) {
            Log.e(TAG, "generate pdf failed: $path", e)
            // Throwable is caught so that any failure leaves no partial file behind.
            target.delete()
            fpToast("PDF生成失败，请稍后重试")
        }
    }

    /**
     * Invoices are collected from every set, and duplicates by id are removed with the first
     * occurrence kept.
     */
    private fun allFapiaos(reimbursement: ReimbursementBean): List<FapiaoBean> =
        reimbursement.fapiao_sets.orEmpty().flatMap { it.fapiao_list }.distinctBy { it.id }

    /**
     * Created once, on first use. The CJK font STSong-Light is used without embedding, and
     * Helvetica is used if that font can't be created.
     */
    private val baseFont: BaseFont by lazy {
        runCatching { BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED) }
            .getOrElse { BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, BaseFont.NOT_EMBEDDED) }
    }

    private fun font(size: Float, style: Int = Font.NORMAL) = Font(baseFont, size, style)

    // 报销单页：自定义封面为整页图片，其余为标题、发票明细表、合计和签字栏
    private fun writeForm(
        document: Document,
        writer: PdfWriter,
        reimbursement: ReimbursementBean,
        fapiaos: List<FapiaoBean>,
        formStyle: FormStyleBean,
    ) {
        // Only the two horizontal styles turn the form page to landscape. setPageSize takes effect
        // at the following newPage, and the size is reset to portrait A4 afterwards for the file
        // pages.
        val horizontal = formStyle.formStyle == FormStyle.DEFAULT1_A4_HORIZONTAL || formStyle.formStyle == FormStyle.WITH_MEMO_HORIZONTAL
        document.setPageSize(if (horizontal) PageSize.A4.rotate() else PageSize.A4)
        document.newPage()
        // A custom style with a readable cover uses that image as the whole form page and returns
        // early. A missing or failed cover falls through to the standard table.
        if (formStyle.formStyle == FormStyle.CUSTOM) {
            val cover = formStyle.coverBean?.url?.let { download(it) }
            if (cover != null) {
                val image = Image.getInstance(cover)
                val page = document.pageSize
                // The 72pt subtracted equals the two 36pt document margins on each axis.
                image.scaleToFit(page.width - 72f, page.height - 72f)
                image.alignment = Element.ALIGN_CENTER
                document.add(image)
                document.setPageSize(PageSize.A4)
                return
            }
        }
        val withMemo = formStyle.formStyle == FormStyle.WITH_MEMO_VERTICAL || formStyle.formStyle == FormStyle.WITH_MEMO_HORIZONTAL
        document.add(Paragraph("报销单", font(20f, Font.BOLD)).apply { alignment = Element.ALIGN_CENTER })
        document.add(Paragraph(reimbursement.title.orEmpty(), font(12f)).apply {
            alignment = Element.ALIGN_CENTER
            spacingAfter = 6f
        })
        val date = reimbursement.custom_date ?: reimbursement.created_at.orEmpty()
        document.add(Paragraph("报销日期：$date    发票：${fapiaos.size}张", font(10f)).apply { spacingAfter = 8f })

        // Memo styles add a sixth column. Widths are relative, so 1 : 2.2 : 5 : 4 : 2.2 shares
        // 14.4 units across the full table width.
        val headers = mutableListOf("序号", "开票日期", "销售方", "项目", "金额(元)")
        val widths = mutableListOf(1f, 2.2f, 5f, 4f, 2.2f)
        if (withMemo) {
            headers.add("说明")
            widths.add(3f)
        }
        val table = PdfPTable(widths.toFloatArray()).apply { widthPercentage = 100f }
        headers.forEach { table.addCell(cell(it, bold = true)) }
        var total = BigDecimal.ZERO
        fapiaos.forEachIndexed { index, fapiao ->
            val amount = fapiao.real_amount ?: fapiao.total_amount
            total = total.add(amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO)
            table.addCell(cell("${index + 1}"))
            table.addCell(cell(fapiao.spend_date ?: fapiao.date.orEmpty()))
            table.addCell(cell(fapiao.seller_name.orEmpty()))
            table.addCell(cell(fapiao.products.orEmpty().mapNotNull { it.name }.joinToString("、")))
            table.addCell(cell(amount.orEmpty(), align = Element.ALIGN_RIGHT))
            if (withMemo) {
                table.addCell(cell(fapiao.memo.orEmpty()))
            }
        }
        // Spanning four columns puts the total under the amount column; memo styles add an empty
        // cell to complete the row.
        table.addCell(cell("合计", bold = true).apply { colspan = 4 })
        // Rounded to two places, half up, and printed without exponent notation.
        table.addCell(cell(total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(), bold = true, align = Element.ALIGN_RIGHT))
        if (withMemo) {
            table.addCell(cell(""))
        }
        document.add(table)
        // The signature line is added only when showAuditLog is exactly true; null skips it.
        if (formStyle.showAuditLog == true) {
            document.add(Paragraph("报销人：____________    审核人：____________    审批人：____________", font(11f)).apply {
                spacingBefore = 24f
            })
        }
        document.setPageSize(PageSize.A4)
    }

    private fun cell(text: String, bold: Boolean = false, align: Int = Element.ALIGN_LEFT) =
        PdfPCell(Phrase(text, font(9f, if (bold) Font.BOLD else Font.NORMAL))).apply {
            horizontalAlignment = align
            verticalAlignment = Element.ALIGN_MIDDLE
            setPadding(4f)
        }

    // 放入一页 PDF：整页时缩放到 A4，半页时放在上半或下半
    private fun placePdfPage(
        document: Document,
        writer: PdfWriter,
        reader: PdfReader,
        page: Int,
        halfPage: Boolean,
        slot: Int,
        hasPage: Boolean,
    ): Boolean {
        // Full-page mode always starts a new page. Half-page mode starts one for the top slot, or
        // when nothing has been written yet.
        if (!halfPage || slot == 0 || !hasPage) document.newPage()
        val imported = writer.getImportedPage(reader, page)
        val box = areaFor(halfPage, slot)
        // The page is scaled to fit the box while keeping its aspect ratio, then centred, and
        // small pages are enlarged. Example: a 595x842 page into the 547x794 full box gives
        // min(0.919, 0.943) = 0.919.
        val scale = minOf(box.width / imported.width, box.height / imported.height)
        val x = box.left + (box.width - imported.width * scale) / 2
        val y = box.bottom + (box.height - imported.height * scale) / 2
        // The transform is a pure scale plus a translation to x, y, with no rotation or skew.
        writer.directContent.addTemplate(imported, scale, 0f, 0f, scale, x, y)
        // 保证空白页也会输出
        document.add(Paragraph(" "))
        return true
    }

    private fun placeImage(document: Document, writer: PdfWriter, image: Image, halfPage: Boolean, slot: Int, hasPage: Boolean): Boolean {
        // Same page rule as placePdfPage, so PDF pages and images alternate slots consistently.
        if (!halfPage || slot == 0 || !hasPage) document.newPage()
        val box = areaFor(halfPage, slot)
        // scaleToFit keeps the aspect ratio, and the absolute position then centres the scaled
        // image in its box.
        image.scaleToFit(box.width, box.height)
        image.setAbsolutePosition(
            box.left + (box.width - image.scaledWidth) / 2,
            box.bottom + (box.height - image.scaledHeight) / 2
        )
        val canvas: PdfContentByte = writer.directContent
        canvas.addImage(image)
        document.add(Paragraph(" "))
        return true
    }

    /**
     * The box is always computed on portrait A4, matching the size reset after the form page.
     */
    private fun areaFor(halfPage: Boolean, slot: Int): Rectangle {
        val page = PageSize.A4
        val margin = 24f
        return if (!halfPage) {
            Rectangle(margin, margin, page.width - margin, page.height - margin)
        } else {
            // The halves split A4 at its middle with a 12pt gap on each side. With a height of
            // 842, the middle is 421, the top slot spans 433 to 818 and the bottom slot spans 24
            // to 409.
            val middle = page.height / 2
            if (slot == 0) Rectangle(margin, middle + margin / 2, page.width - margin, page.height - margin)
            else Rectangle(margin, margin, page.width - margin, middle - margin / 2)
        }
    }

    /**
     * Any one sign marks a PDF: a type containing "pdf", a URL path ending in .pdf once the query
     * is dropped, or the "%PDF" header in the first four bytes.
     */
    private fun isPdf(url: String, type: String?, bytes: ByteArray): Boolean =
        type?.contains("pdf", ignoreCase = true) == true ||
            url.substringBefore('?').endsWith(".pdf", ignoreCase = true) ||
            (bytes.size > 4 && String(bytes, 0, 4) == "%PDF")

    // 普通质量：图片压缩为 JPEG 后放入
    private fun compress(bytes: ByteArray): ByteArray {
        // Data that can't be decoded is passed through unchanged. The bitmap is recycled once
        // encoded, and empty output falls back to the original bytes.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output)
        bitmap.recycle()
        return output.toByteArray().takeIf { it.isNotEmpty() } ?: bytes
    }

    // 本地路径直接读取；网络文件缓存到 cacheDir/pdf_sources
    private fun download(url: String): ByteArray? = runCatching {
        val local = File(url.removePrefix("file://"))
        if (local.isFile) return@runCatching local.readBytes()
        // The cache name is the MD5 hex of the full URL, so the same URL always maps to the same
        // file.
        val name = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val cache = File(appCtx.cacheDir, "pdf_sources").apply { mkdirs() }.resolve(name)
        if (!cache.isFile) {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                // A non-2xx response returns null and leaves nothing in the cache.
                if (connection.responseCode !in 200..299) return@runCatching null
                // The body goes to a ".part" file that is renamed into place, so a cut-off
                // download is never read as a cache hit. If the rename fails, the part is deleted
                // and readBytes below throws, which ends as null.
                val part = File(cache.path + ".part")
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                if (!part.renameTo(cache)) part.delete()
            } finally {
                connection.disconnect()
            }
        }
        // Any exception here, including the 15s connect and 30s read timeouts, is logged and
        // turned into null.
        cache.readBytes()
    }.onFailure { Log.w(TAG, "download failed: $url", it) }.getOrNull()
}
