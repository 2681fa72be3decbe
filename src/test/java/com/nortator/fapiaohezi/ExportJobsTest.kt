package com.nortator.fapiaohezi

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import excel.dialog.ExcelDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.zip.ZipInputStream

/** Jobs from the home of a signed-in free user: search, Excel export, the ZIP of original files. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class ExportJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private lateinit var first: Store.Fapiao
    private lateinit var reimbursement: Store.Reimbursement

    /** Two fapiaos to reimburse, bought by 丁公司 and 戊公司 (the home lists 乙酒店 above 甲饭店), and a reimbursement of a third bought by 丁公司. */
    @Before
    fun signedInUserWithFapiaos() {
        user = TestBackend.signedInUser()
        phoneWithFreeStorage()
        synchronized(backend.store) {
            val s = backend.store
            first = s.addFapiao(user, FapiaoBean(seller_name = "甲饭店", company_name = "丁公司", number = "00000001", total_amount = "30.00", reimbursed_status = "0", status = "1"))
            s.addFapiao(user, FapiaoBean(seller_name = "乙酒店", company_name = "戊公司", number = "00000002", total_amount = "500.00", reimbursed_status = "0", status = "1"))
            val third = s.addFapiao(user, FapiaoBean(seller_name = "丙饭店", company_name = "丁公司", total_amount = "12.00", reimbursed_status = "0", status = "1"))
            reimbursement = s.createReimbursement(user, listOf(third.id))
        }
    }

    /** Runs the main looper (its clock too: the Excel status is polled on a delay) until [done] gives a value. */
    private fun <T> awaitOnClock(what: String, done: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            compose.waitForIdle()
            done()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("never: $what; shown: ${compose.screenText()}")
    }

    /** The entries (name, bytes) of the zip file the app handed to the share sheet. */
    private fun sharedZip(): List<Pair<String, ByteArray>> {
        val chooser = awaitOnClock("the share sheet") { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        return ZipInputStream(app.contentResolver.openInputStream(uri)!!).use { zip ->
            generateSequence { zip.nextEntry }.map { it.name to zip.readBytes() }.toList()
        }
    }

    /** Checks the fapiaos at [rows] of the home list and opens the batch bar's 更多 menu. */
    private fun checkAndOpenMore(vararg rows: Int) {
        compose.awaitText("乙酒店")
        val checks = compose.onAllNodesWithContentDescription("check")
        rows.forEach { checks[it].performClick() }
        compose.clickText(app.getString(R.string.more))
    }

    /** A buyer's name typed in the home's search finds its fapiaos and its reimbursement, not the others; a result opens its fapiao, the reimbursement its detail. */
    @Test
    fun searchingABuyerFindsItsFapiaosAndNotTheOthers() {
        val search = ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("甲饭店")
            compose.onNodeWithContentDescription("search").performClick()
            awaitOnClock("the search screen") { shadowOf(app).nextStartedActivity }
        }
        ActivityScenario.launch<Activity>(search).use {
            compose.onNode(hasSetTextAction()).performTextInput("丁公司")
            compose.clickText(app.getString(R.string.search))
            val shown = compose.awaitText("甲饭店")
            assertFalse(shown.toString(), "乙酒店" in shown)
            fun counts() = compose.screenText().let { t -> listOf("未报销", "报销中", "已报销", "报销集").map { t[t.indexOf(it) + 1] } }
            val expected = listOf("1", "1", "0", "1")  // the reimbursements are counted by their own request
            awaitOnClock("the counts $expected") { counts().takeIf { it == expected } }
            compose.clickText("甲饭店")
            val opened = awaitOnClock("the fapiao") { shadowOf(app).nextStartedActivity }
            assertEquals(TalveLioActivity::class.java.name, opened.component!!.className)
            assertEquals(first.id, opened.getLongExtra("fapiao_id", 0))
            compose.clickText("报销集")
            compose.clickText("12.00元")
            assertEquals(reimbursement.id, awaitOnClock("the reimbursement") { shadowOf(app).nextStartedActivity }.getLongExtra("reimbursement_id", 0))
        }
    }

    /** The Excel of two checked fapiaos, downloaded and shared, lists their numbers and amounts; a second export in the month opens the VIP dialog. */
    @Test
    fun anExcelOfTwoFapiaosListsThemAndASecondExportInTheMonthIsVip() {
        synchronized(backend.store) { user.settings.addProperty("validate_enable", 1) }   // the batch bar's 导出Excel is enabled with 查验 on
        ActivityScenario.launch(MainActivity::class.java).use {
            checkAndOpenMore(0, 1)
            compose.clickText(app.getString(R.string.export_excel))
            compose.clickText(app.getString(R.string.excel_qr_export))
            val sheet = sharedZip().single { it.first == "xl/worksheets/sheet1.xml" }.second.toString(Charsets.UTF_8)
            val rows = Regex("<row>(.*?)</row>").findAll(sheet).map { row -> Regex("<t>(.*?)</t>").findAll(row.value).map { it.groupValues[1] }.toList() }.toList()
            assertTrue(rows.toString(), rows.any { "00000001" in it && "30.00" in it } && rows.any { "00000002" in it && "500.00" in it })

            compose.clickText(app.getString(R.string.shared_close))
            compose.clickText(app.getString(R.string.more))
            compose.clickText(app.getString(R.string.export_excel))
            compose.clickText(app.getString(R.string.excel_qr_export))
            compose.awaitText(app.getString(R.string.excel_export_limit_hint))
            assertEquals(1, synchronized(backend.store) { backend.store.excelTasks.values.count { it.userId == user.id } })
        }
    }

    /** The Excel export dialog, open when the home is recreated (a configuration change), is closed, not left without its fapiaos. */
    @Test
    fun theExcelDialogIsClosedWhenTheHomeIsRecreated() {
        synchronized(backend.store) { user.settings.addProperty("validate_enable", 1) }
        ActivityScenario.launch(MainActivity::class.java).use {
            checkAndOpenMore(0, 1)
            compose.clickText(app.getString(R.string.export_excel))
            compose.awaitText(app.getString(R.string.excel_export_ready))
            it.recreate()
            val shown = compose.awaitText("乙酒店")
            assertFalse(shown.toString(), app.getString(R.string.excel_export_ready) in shown)
            it.onActivity { a -> assertTrue(a.supportFragmentManager.fragments.none { f -> f is ExcelDialog }) }
        }
    }

    /** Gives 甲饭店 a stored PDF (its bytes returned), before the home opens. */
    private fun storedPdf(): ByteArray {
        val pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".toByteArray()
        synchronized(backend.store) {
            val s = backend.store
            val key = "fapiao/usercontent/files/甲饭店.pdf"
            s.objects[key] = Store.StoredObject(pdf, "application/pdf", s.now())
            first.bean = first.bean.copy(file = s.fileBean(key, "甲饭店.pdf", "pdf", pdf.size.toLong()))
        }
        return pdf
    }

    /** The ZIP of one fapiao holds its PDF under the name the export-file-name setting (changed from the dialog) gives. */
    @Test
    fun theZipOfOneFapiaoHoldsItsPdfUnderTheSetName() {
        val pdf = storedPdf()
        ActivityScenario.launch(MainActivity::class.java).use {
            checkAndOpenMore(1)
            compose.clickText(app.getString(R.string.menu_item_title_export_files))
            compose.clickText("文件名规则")
            compose.clickText("价格")      // off
            compose.clickText("发票号码")  // on
            compose.onNodeWithContentDescription("close").performClick()
            compose.awaitText("序号-归类-销方抬头-发票号码-尾缀")
            compose.clickText(app.getString(R.string.confirm))
            val entries = sharedZip()
            assertEquals(listOf("01-餐饮费-甲饭店-00000001-发票.pdf"), entries.map { it.first })
            assertArrayEquals(pdf, entries.single().second)
        }
    }

    /** The VIP gate of the ZIP export: a free user packing two fapiaos at once gets the VIP dialog and no ZIP. */
    @Test
    fun aFreeUserCannotZipTwoFapiaos() {
        storedPdf()
        ActivityScenario.launch(MainActivity::class.java).use {
            checkAndOpenMore(0, 1)
            compose.clickText(app.getString(R.string.menu_item_title_export_files))
            compose.clickText(app.getString(R.string.confirm))
            compose.awaitText(app.getString(R.string.file_zip_danzhang_title))
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }
}
