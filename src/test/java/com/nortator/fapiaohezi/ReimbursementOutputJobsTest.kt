package com.nortator.fapiaohezi

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import com.nortator.fapiaohezi.network.response.AttachmentBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.free_composing.FreeComposingActivity
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import pdfpreview.PDFPreviewFragment
import reimbursement.ui.FormStyle
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Base64
import java.util.zip.ZipInputStream

/** Reimbursement outputs for a signed-in free user, from the home screen, against the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class ReimbursementOutputJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private lateinit var reim: Store.Reimbursement

    @Before
    fun signedInUserWithAReimbursement() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) {
            val a = addFapiao("甲饭店", "餐费", "30.00")
            val b = addFapiao("乙酒店", "住宿费", "500.00")
            reim = backend.store.createReimbursement(user, listOf(a.id, b.id))
        }
    }

    /** A fapiao whose own file is a one-page PDF in the stand-in's bucket. */
    private fun addFapiao(seller: String, product: String, amount: String): Store.Fapiao {
        val pdf = ByteArrayOutputStream().also { out ->
            Document().apply { PdfWriter.getInstance(this, out); open(); add(Paragraph("fapiao $amount")); close() }
        }.toByteArray()
        val key = "fapiao/usercontent/files/fapiaos/${backend.store.randomHex(4)}.pdf"
        backend.store.objects[key] = Store.StoredObject(pdf, "application/pdf", backend.store.now())
        return backend.store.addFapiao(
            user, FapiaoBean(seller_name = seller, total_amount = amount, reimbursed_status = "0", spend_date = "2024-03-01",
                products = arrayListOf(ProductBean(name = product)), file = backend.store.fileBean(key, "$seller.pdf", "pdf", pdf.size.toLong())),
        )
    }

    /** Opens the home's 待提交 tab and the reimbursement on it; returns its detail screen. */
    private fun openFromPendingTab(): ActivityScenario<ReimbursementActivity> {
        ActivityScenario.launch(MainActivity::class.java)
        compose.clickText(app.getString(R.string.pending_submission))
        compose.clickText(reim.title)
        val started = (1..100).firstNotNullOf { compose.waitForIdle(); Thread.sleep(50); shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ReimbursementActivity::class.java.name } }
        return ActivityScenario.launch(started)
    }

    private fun <T : Any> await(what: () -> T?): T = (1..100).firstNotNullOf {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        synchronized(backend.store) { what() }.also { if (it == null) Thread.sleep(100) }
    }

    /** 生成PDF → print settings (一页一张) → 确定: returns the PDF attached, once the preview shows it. */
    private fun printOnePerPage(): AttachmentBean {
        compose.clickText(app.getString(R.string.reimbursement_pdf_generate))
        compose.clickText("一页一张")
        compose.clickText("确定")
        val pdf = await { backend.store.reimAttachments[reim.id] }
        compose.awaitText("${reim.title}.pdf")
        return pdf
    }

    /** The preview's 自由排版: launches the free layout editor it starts. */
    private fun openFreeComposing(): ActivityScenario<FreeComposingActivity> {
        compose.clickText("自由排版")
        val editor = (1..100).firstNotNullOf { compose.waitForIdle(); shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == FreeComposingActivity::class.java.name } }
        return ActivityScenario.launch<FreeComposingActivity>(editor).also { compose.waitForIdle() }
    }

    /** The editor's web view, showing the server's layout page. */
    private fun layoutPage(a: FreeComposingActivity): WebView =
        generateSequence(listOf(a.window.decorView)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<WebView>().first()

    /** The page's part (its script does not run here): it hands over its laid-out PDF over the bridge. */
    private fun handOverALaidOutPdf(web: WebView) {
        val laidOut = ByteArrayOutputStream().also { out ->
            Document().apply { PdfWriter.getInstance(this, out); open(); add(Paragraph("layout")); close() }
        }.toByteArray()
        val data = "data:application/pdf;base64," + Base64.getEncoder().encodeToString(laidOut)
        val native = shadowOf(web).getJavascriptInterface("__JSBridgeNative")
        native.javaClass.getMethod("invoke", String::class.java, String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(native, "transferPDFData", """{"index":0,"total":1,"data":"$data"}""", null)
    }

    /** 生成PDF → print settings (一页一张) → the A4 PDF (the form page, then a page per fapiao) attached and previewed; 自由排版 from the preview. */
    @Test
    fun thePrintedPdfHasTheFormAndAPageForEachFapiao() {
        openFromPendingTab().use {
            val pdf = printOnePerPage()
            val reader = PdfReader(File(pdf.url!!).readBytes())
            assertEquals(3, reader.numberOfPages)  // the form, then one A4 page each
            assertEquals("standard", pdf.quality)  // a free user prints in standard quality
            assertEquals(2, pdf.fapiao_ids?.size)

            // the preview's 自由排版 opens the free layout editor on the server's layout page (fp/free_composing)
            openFreeComposing().use { scenario ->
                scenario.onActivity { a ->
                    val web = layoutPage(a)
                    assertEquals("${backend.baseUrl}/webapp/layout?from=app", shadowOf(web).lastLoadedUrl)
                    handOverALaidOutPdf(web)
                }
                val attached = await { backend.store.reimAttachments[reim.id]?.takeIf { it.url != pdf.url } }
                assertEquals(2, PdfReader(File(attached.url!!).readBytes()).numberOfPages)  // the form page, then the laid-out one
                await { latestToast()?.takeIf { it == app.getString(R.string.str_generate_pdf_successful) } }  // the editor reports it
            }
        }
    }

    /** The PDF's preview, open when the detail is recreated (a configuration change), is closed, not left without its PDF and reimbursement. */
    @Test
    fun thePreviewIsClosedWhenTheDetailIsRecreated() {
        openFromPendingTab().use {
            printOnePerPage()
            assertClosedWhenRecreated<PDFPreviewFragment>(it, "${reim.title}.pdf")
        }
    }

    /** 自由排版, but the reimbursement was dissolved meanwhile: the server refuses the laid-out PDF, the editor shows why and stays open. */
    @Test
    fun aRefusedLayoutLeavesTheEditorOpen() {
        openFromPendingTab().use {
            printOnePerPage()
            openFreeComposing().use { scenario ->
                synchronized(backend.store) { backend.store.reimbursements.remove(reim.id) }
                scenario.onActivity { handOverALaidOutPdf(layoutPage(it)) }
                await { latestToast()?.takeIf { it == "报销集不存在或已解散" } }
                scenario.onActivity { assertFalse(it.isFinishing) }
            }
        }
    }

    /** The PDF's form style: 单据样式 in the print settings → the form-style dialog → 默认1(A4横) → 确认: the PDF's form page is landscape. */
    @Test
    fun aHorizontalFormStyleGivesALandscapeFormPage() {
        openFromPendingTab().use {
            compose.clickText(app.getString(R.string.reimbursement_pdf_generate))
            compose.clickText(app.getString(R.string.pdf_config_form_style))
            awaitTextInTime(FormStyle.DEFAULT1_A4_HORIZONTAL.title)  // the styles show once the dialog's list is in
            compose.clickText(FormStyle.DEFAULT1_A4_HORIZONTAL.title)
            compose.clickText(app.getString(R.string.title_confirm))
            compose.clickText("一页一张")
            compose.clickText("确定")
            val pdf = await { backend.store.reimAttachments[reim.id] }
            assertEquals(FormStyle.DEFAULT1_A4_HORIZONTAL.listTemplate, pdf.list_template)
            val reader = PdfReader(File(pdf.url!!).readBytes())
            assertEquals(3, reader.numberOfPages)
            val form = reader.getPageSizeWithRotation(1)
            assertTrue("form page ${form.width}x${form.height}", form.width > form.height)
            val fapiaoPage = reader.getPageSizeWithRotation(2)
            assertTrue(fapiaoPage.height > fapiaoPage.width)  // the fapiaos stay on portrait A4
        }
    }

    /** Runs the main looper (its clock too: the Excel dialog polls every 3 s) until the screen shows [text]. */
    private fun awaitTextInTime(text: String) {
        repeat(60) { if (compose.screenText().any { text in it }) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(100) }
        compose.awaitText(text)
    }

    /** 导出Excel → 分享文件: the export holds the reimbursement's fapiaos, row by row; the dialog ends 导出完成. */
    @Test
    fun itsExcelHoldsItsRows() {
        phoneWithFreeStorage()
        openFromPendingTab().use {
            compose.clickText(app.getString(R.string.reimbursement_excel_export))
            compose.clickText(app.getString(R.string.excel_qr_export))
            awaitTextInTime(app.getString(R.string.excel_export_done))
            val task = synchronized(backend.store) { backend.store.excelTasks.values.single { it.userId == user.id } }
            val sheet = ZipInputStream(backend.store.objects.getValue(task.key).bytes.inputStream()).use { zip ->
                generateSequence { zip.nextEntry }.joinToString("") { zip.readBytes().toString(Charsets.UTF_8) }
            }
            assertTrue(sheet, listOf(reim.title, "甲饭店", "餐费", "30.00", "乙酒店", "住宿费", "500.00").all { it in sheet })
        }
    }

    /** The Excel export's VIP gate: a free user's second Excel export in the month is refused by the server with the VIP dialog. */
    @Test
    fun aFreeUsersSecondExportInTheMonthShowsTheVipDialog() {
        synchronized(backend.store) { backend.store.excelTasks["earlier"] = Store.ExcelTask("earlier", user.id, backend.store.now(), "exports/earlier.xlsx") }
        openFromPendingTab().use {
            compose.clickText(app.getString(R.string.reimbursement_excel_export))
            compose.clickText(app.getString(R.string.excel_qr_export))
            compose.awaitText(app.getString(R.string.member_alert_dialog_title_reimbursement_export_premium_feature))
            assertEquals(1, synchronized(backend.store) { backend.store.excelTasks.values.count { it.userId == user.id } })
        }
    }

    /** The original files: 导出发票原件 → the file kinds → 确定; batch packing is a VIP feature, a free user gets the VIP dialog. */
    @Test
    fun aFreeUsersExportOfTheFilesShowsTheVipDialog() {
        openFromPendingTab().use {
            compose.clickText(app.getString(R.string.reimbursement_reload))  // the menu sheet
            compose.clickText(app.getString(R.string.menu_item_title_export_files))
            compose.clickText(app.getString(R.string.confirm))
            compose.awaitText(app.getString(R.string.tip_zip_access_futures_title))
        }
    }
}
