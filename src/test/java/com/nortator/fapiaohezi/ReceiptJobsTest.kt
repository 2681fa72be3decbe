package com.nortator.fapiaohezi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.lowagie.text.Document
import com.lowagie.text.Font
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.BaseFont
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.nortator.fapiaohezi.imageselector.ImagePreviewBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** Receipts on a fapiao (add from the phone's PDFs, split into pages, reorder; the free 3) and consume items read from a file. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class ReceiptJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private var fapiaoId = 0L

    /** A free user signed in earlier with one fapiao recorded without its file, who let the app read the phone's files. */
    @Before
    fun signedInUser() {
        user = TestBackend.signedInUser()
        fapiaoId = synchronized(backend.store) { backend.store.addFapiao(user, FapiaoBean(seller_name = "甲饭店", total_amount = "30.00", reimbursed_status = "0")).id }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** A PDF with a page for each text, in the app's cache, as the system file picker offers it: a content Uri. */
    private fun pdfInCache(name: String, vararg pages: String): Uri {
        val file = File(app.cacheDir, name)
        // STSong-Light with UniGB-UCS2-H is a CJK font the PDF library knows by name, so Chinese
        // text is written without a font file. It is not embedded.
        val font = Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12f)
        Document().apply { PdfWriter.getInstance(this, file.outputStream()); open() }.apply {
            // A page break comes before every page except the first, so n texts make exactly n
            // pages.
            pages.forEachIndexed { i, text -> if (i > 0) newPage(); add(Paragraph(text, font)) }
            close()
        }
        // FileProvider keeps the roots it found in a static cache; Robolectric gives every test a new data dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The authority must match the FileProvider the app declares, or getUriForFile throws.
        return FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file)
    }

    /**
     * Advancing the main looper's clock by 1 s runs posts delayed up to that long, not only those
     * already due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun storedReceipts() = synchronized(backend.store) { backend.store.fapiaos.getValue(fapiaoId).bean.receipts.orEmpty() }

    /** The fapiao's detail, opened from the home list, with its receipt grid drawn. */
    private fun openDetail(): ActivityScenario<TalveLioActivity> {
        ActivityScenario.launch(MainActivity::class.java).use { compose.clickText("甲饭店") }
        return ActivityScenario.launch<TalveLioActivity>(shadowOf(app).nextStartedActivity).also {
            compose.awaitText("消费凭证")
            // ifEmpty { null } keeps await retrying until the grid has drawn at least one tile.
            await<Any>("the receipt grid") { tiles().fetchSemanticsNodes().ifEmpty { null } }
        }
    }

    /** The receipt grid's tiles, in the order shown; the add tile last. */
    private fun tiles() = compose.onAllNodes(
        hasClickAction() and hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.CollectionInfo)), useUnmergedTree = true
    )

    /** A long press on the tile at [index], dragged left by [by] tiles, until the stand-in stores the receipt [until] first. */
    private fun dragTileLeft(index: Int, by: Int, until: Long) {
        val tile = tiles()[index]
        tile.performTouchInput { down(center) }
        // The press is held 1 s on the compose clock, past the long-press timeout, so the grid
        // starts a drag instead of a tap.
        compose.mainClock.advanceTimeBy(1000)
        // Ten steps of width × by / 10 each move the finger by tiles widths in all. For example,
        // by = 2 on a 100 px tile is 10 moves of 20 px.
        repeat(10) { tile.performTouchInput { moveBy(Offset(-width * by / 10f, 0f)) }; compose.mainClock.advanceTimeBy(50); idle() }
        tile.performTouchInput { up() }
        // This waits up to about 5 s for the backend to store the new order; the caller's
        // assertion checks the result.
        repeat(50) { if (storedReceipts().first().id != until) { idle(); Thread.sleep(100) } }
    }

    /** Answers the document picker the detail screen started with [uri], and waits until the stand-in holds [receipts] receipts. */
    private fun pick(detail: ActivityScenario<TalveLioActivity>, uri: Uri, until: () -> Boolean) {
        idle()
        // This answers the picker request the detail screen started with RESULT_OK and the uri as
        // data, as the system picker would.
        detail.onActivity { shadowOf(it).receiveResult(shadowOf(it).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri)) }
        // until() is polled up to 100 times, about 10 s.
        repeat(100) { if (!until()) { idle(); Thread.sleep(100) } }
        idle()
        compose.waitForIdle()
    }

    /** Adds the PDF at [uri] through the add tile → 手机PDF. */
    private fun addReceiptPdf(detail: ActivityScenario<TalveLioActivity>, uri: Uri, receipts: Int) {
        idle()
        tiles().onLast().performClick()
        compose.clickText("手机PDF")
        pick(detail, uri) { storedReceipts().size >= receipts }
    }

    @Test
    fun aTwoPagePdfBecomesTwoReceiptsThatAreReordered() {
        openDetail().use { detail ->
            addReceiptPdf(detail, pdfInCache("行程单.pdf", "行程单 第一页", "行程单 第二页"), 2)
            val (first, second) = storedReceipts()
            // Each page of the two-page PDF is stored as its own one-page PDF.
            listOf(first, second).forEach { assertEquals(1, PdfReader(backend.objectBytes(it.url!!)).numberOfPages) }

            // long press on the second tile, then drag it onto the first
            dragTileLeft(1, by = 1, until = second.id)
            assertEquals(listOf(second.id, first.id), storedReceipts().map { it.id })

            idle()
            tiles().onFirst().performClick()
            // The preview of the first tile must carry the receipt now stored first, not the one
            // first before the drag.
            val preview = shadowOf(app).nextStartedActivity.getParcelableExtra("image_preview", ImagePreviewBean::class.java)
            assertEquals(second.id, preview?.receiptBean?.id)
        }
    }

    /** Three picture receipts behind the fapiao's XML tile, the third dragged to the front: the first receipt tile's preview deletes that one, not the stored first. */
    @Test
    fun aReceiptDeletedAfterAReorderIsTheOneTapped() {
        val (a, b, c) = synchronized(backend.store) {
            val s = backend.store
            val receipts = (1..3).map { i ->
                val key = "fapiao/usercontent/files/attachments/receipts/附单$i.png"
                val png = ByteArrayOutputStream().also {
                    Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(80 * i, 0, 0)) }.compress(Bitmap.CompressFormat.PNG, 100, it)
                }.toByteArray()
                s.objects[key] = Store.StoredObject(png, "image/png", s.now())
                // order 4 - i gives a, b and c the orders 3, 2 and 1: the higher order comes
                // first, matching the list order a, b, c.
                ReceiptBean(id = s.nextId(), url = key, type = "image/png", order = 4 - i, formatted_big_pic_url = s.objectUrl(key), formatted_url = s.objectUrl(key))
            }
            s.objects["fapiao/usercontent/files/甲饭店.xml"] = Store.StoredObject("<EInvoice/>".toByteArray(), "application/xml", s.now())
            // With an xml_path set, the XML tile comes before the receipts, so receipt tiles start
            // at index 1.
            s.fapiaos.getValue(fapiaoId).let { it.bean = it.bean.copy(receipts = ArrayList(receipts), xml_path = s.objectUrl("fapiao/usercontent/files/甲饭店.xml")) }
            receipts
        }
        openDetail().use {
            await("the XML tile, three receipts and the add tile") { tiles().fetchSemanticsNodes().takeIf { it.size == 5 } }
            // Tiles are XML 0, a 1, b 2, c 3 and add 4. Moving c left by 2 puts it in a's place.
            dragTileLeft(3, by = 2, until = c.id)  // the third receipt, after the XML tile
            assertEquals(listOf(c.id, a.id, b.id), storedReceipts().map { it.id })

            idle()
            // After the reorder, index 1 is c, so the delete below must remove c.
            tiles()[1].performClick()
            launchStarted().use {
                compose.awaitText("1/3")
                compose.onAllNodes(hasContentDescription("more")).onLast().performClick()
                compose.clickText("删除附单")
                await("the confirm") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_ok) }.performClick()
                await("a receipt deleted") { storedReceipts().takeIf { it.size == 2 } }
                assertEquals(listOf(a.id, b.id), storedReceipts().map { it.id })
            }
        }
    }

    /** Free 3 / VIP 20: a free user's third receipt is added, the fourth opens the VIP dialog and is not added. */
    @Test
    fun aFreeUsersFourthReceiptOpensTheVipDialog() {
        synchronized(backend.store) {
            // Two receipts are already stored, so a one-page PDF makes the third, the last one a
            // free user may add.
            backend.store.fapiaos.getValue(fapiaoId).let { it.bean = it.bean.copy(receipts = arrayListOf(ReceiptBean(id = 1, order = 2), ReceiptBean(id = 2, order = 1))) }
        }
        openDetail().use { detail ->
            addReceiptPdf(detail, pdfInCache("付款截图.pdf", "付款凭证"), 3)
            assertEquals(3, storedReceipts().size)
            idle()
            tiles().onLast().performClick()
            val shown = compose.awaitText("基础版每张发票可关联3张附单")
            // The VIP dialog shows instead of the import choice, so no picker opens and nothing is
            // added.
            assertFalse("请选择附单导入方式" in shown)
            assertEquals(3, storedReceipts().size)
        }
    }

    /** A fapiao recorded first gets its file: the consume item read from the PDF's text is saved into it. */
    @Test
    fun theConsumeItemReadFromAPdfIsSavedIntoTheFapiao() {
        val uri = pdfInCache(
            "发票.pdf",
            "电子发票（普通发票） 发票号码：24442000000123456789 开票日期：2024年05月12日\n" +
                "购买方名称：乙科技有限公司 销售方名称：丁餐饮有限公司\n价税合计（大写）捌拾捌圆伍角 （小写）¥88.50",
        )
        openDetail().use { detail ->
            idle()
            // This is the click target beside the 识别失败 text, which starts choosing the fapiao's
            // file.
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("识别失败")), useUnmergedTree = true).onFirst().performClick()
            compose.clickText("从手机文件夹选择")
            // This waits until the backend has stored a file on the fapiao.
            pick(detail, uri) { synchronized(backend.store) { backend.store.fapiaos.getValue(fapiaoId).bean.file != null } }
            val fields = { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText), useUnmergedTree = true)
                .fetchSemanticsNodes().map { it.config[SemanticsProperties.EditableText].text } }
            // This waits up to about 5 s for the fields read from the PDF to fill in.
            repeat(50) { if ("丁餐饮有限公司" !in fields()) { idle(); Thread.sleep(100) } }
            assertTrue(fields().toString(), fields().containsAll(listOf("丁餐饮有限公司", "乙科技有限公司", "88.50")))
            val saved = synchronized(backend.store) { backend.store.fapiaos.getValue(fapiaoId).bean }
            assertEquals(listOf("丁餐饮有限公司", "乙科技有限公司", "88.50", "2024-05-12", "24442000000123456789"),
                listOf(saved.seller_name, saved.company_name, saved.total_amount, saved.date, saved.number))
            // The stored file holds the picked PDF's bytes unchanged.
            assertEquals(File(app.cacheDir, "发票.pdf").readBytes().toList(), backend.objectBytes(saved.file!!.url!!)!!.toList())
        }
    }
}
