package com.nortator.fapiaohezi

import androidx.compose.ui.test.hasSetTextAction
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.geometry.Offset
import java.time.Duration
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.nortator.fapiaohezi.network.response.ProductBean
import backend.Store
import app.fapiao.detail.EmptyStateType
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.Manifest
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.utils.DoubleUtils
import org.robolectric.Robolectric
import java.io.File
import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import app.dialog.LoadingDialog
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import reimbursement.singlemodify.ReimbursementSingleModifyDialog
import reimbursement.tag.ui.ReimbursementTagSelectFragment
import reimbursement.ui.ArchiveAlertDialog
import reimbursement.ui.ReimbursementInfoModifyDialog
import ui.InsertReimbursementFragment

/** Reimbursement jobs for a signed-in free user, from the home screen, against the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class ReimbursementJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private lateinit var reim: Store.Reimbursement
    private lateinit var home: ActivityScenario<MainActivity>

    @Before
    fun signedInUserWithAReimbursement() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) {
            val a = addFapiao("甲饭店", "餐费", "30.00", "2024-03-01")
            val b = addFapiao("乙酒店", "住宿费", "500.00", "2024-03-02")
            addFapiao("丙打车", "车费", "12.00", "2024-03-03")
            reim = backend.store.createReimbursement(user, listOf(a.id, b.id))
        }
    }

    private fun addFapiao(seller: String, product: String, amount: String, date: String) = backend.store.addFapiao(
        user, FapiaoBean(seller_name = seller, total_amount = amount, reimbursed_status = "0", spend_date = date,
            products = arrayListOf(ProductBean(name = product))),
    )

    /** Opens the home's 待提交 tab and the reimbursement on it; returns its detail screen. */
    private fun openFromPendingTab(): ActivityScenario<ReimbursementActivity> {
        home = ActivityScenario.launch(MainActivity::class.java)
        compose.clickText(app.getString(R.string.pending_submission))
        compose.clickText(reim.title)
        val started = (1..100).firstNotNullOf { compose.waitForIdle(); Thread.sleep(50); shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ReimbursementActivity::class.java.name } }
        return ActivityScenario.launch(started)
    }

    /** Clicks the text itself, not the row it sits in (rows here hold other click targets). */
    private fun clickOwnText(text: String) {
        compose.awaitText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onAllNodesWithText(text, useUnmergedTree = true).onLast().performClick()
    }

    /** The detail opened from the 待提交 tab; its name and filing date changed, one fapiao's real amount set. */
    @Test
    fun renameAndSetTheRealAmount() {
        openFromPendingTab().use {
            compose.clickText(reim.title)
            compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("三月差旅")
            compose.clickText("确认修改")
            compose.awaitText("三月差旅")
            assertEquals("三月差旅", reim.title)

            compose.clickText("30.00>")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("25.00")
            compose.clickText("确认修改")
            compose.awaitText("合计 ¥525.00")
            assertEquals("25.00", backend.store.fapiaos.values.first { it.userId == user.id && it.bean.seller_name == "甲饭店" }.bean.real_amount)
        }
    }

    /** The 逐项实报金额修改 dialog and the name and date dialog, each open when the detail is recreated (a configuration change), are closed, not left empty. */
    @Test
    fun theEditDialogsAreClosedWhenTheDetailIsRecreated() {
        openFromPendingTab().use {
            compose.clickText("30.00>")
            assertClosedWhenRecreated<ReimbursementSingleModifyDialog>(it, "逐项实报金额修改")
            compose.clickText(reim.title)
            assertClosedWhenRecreated<ReimbursementInfoModifyDialog>(it, "确认修改")
        }
    }

    /** A reimbursement's fapiao order: the first fapiao held (long press) and dragged below the second; the new order is saved (手动排序). */
    @Test
    fun dragAFapiaoBelowTheNext() {
        openFromPendingTab().use {
            compose.awaitText("住宿费")
            val (top, next) = compose.screenText().filter { it == "餐费" || it == "住宿费" }.distinct()
            val bounds = { name: String -> compose.onAllNodesWithText(name).onFirst().fetchSemanticsNode().boundsInRoot }
            val dy = (bounds(next).top - bounds(top).top) * 1.5f
            val row = compose.onAllNodesWithText(top).onFirst()
            row.performTouchInput { down(center); moveBy(Offset.Zero, delayMillis = viewConfiguration.longPressTimeoutMillis + 100) }
            compose.waitForIdle()  // the list takes the drag up once the long press is seen
            repeat(15) { row.performTouchInput { moveBy(Offset(0f, dy / 15), delayMillis = 16) }; compose.waitForIdle() }
            row.performTouchInput { up() }
            val ids = listOf(top, next).map { name -> backend.store.fapiaos.values.first { it.userId == user.id && it.bean.products?.single()?.name == name }.id }
            (1..100).first { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); synchronized(backend.store) { reim.fapiaoOrder.size == 2 } }
            assertEquals("order", reim.orderBy)
            assertEquals(true, reim.fapiaoOrder.getValue(ids[1]) > reim.fapiaoOrder.getValue(ids[0]))  // the highest comes first
            assertEquals(listOf(next, top), compose.screenText().filter { it == top || it == next }.distinct())  // the list shows the new order
        }
    }

    /** A third fapiao added from the detail's 添加发票, then one removed; both move between the lists. */
    @Test
    fun addAThirdFapiaoAndRemoveOne() {
        openFromPendingTab().use {
            clickOwnText("添加发票")
            compose.awaitText("丙打车")
            compose.onAllNodesWithContentDescription("check").onLast().performClick()
            compose.clickText("确定")
            compose.awaitText("合计 ¥542.00")
            assertEquals(listOf("甲饭店", "乙酒店", "丙打车"), reim.fapiaoIds.map { backend.store.fapiaos[it]!!.bean.seller_name })
            compose.clickText("住宿费")
            // the opened fapiao's delete icon, beside its seller
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("乙酒店")), useUnmergedTree = true).onFirst().performClick()
            compose.clickText("移出")
            compose.awaitText("合计 ¥42.00")
            await("the toast") { latestToast()?.takeIf { it == app.getString(R.string.delete_success) } }
            assertEquals(Store.FAPIAO_NOT_REIMBURSED, backend.store.fapiaos.values.first { it.userId == user.id && it.bean.seller_name == "乙酒店" }.bean.reimbursed_status)
        }
    }

    /** On the home, the first fapiao checked, the bottom bar's 更多 → 加入报销单 opens the reimbursement picker. */
    private fun openReimbursementPicker() {
        compose.awaitText("丙打车")
        compose.onAllNodesWithContentDescription("check").onFirst().performClick()
        compose.clickText(app.getString(R.string.more))
        compose.clickText(app.getString(R.string.insert_reimbursement))
    }

    /** From the home: a checked fapiao joins the existing reimbursement by the bottom bar's 更多 → 加入报销单. */
    @Test
    fun aCheckedFapiaoJoinsTheReimbursementFromTheHome() {
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            openReimbursementPicker()
            // the reimbursement's check icon, beside its title
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(reim.title)), useUnmergedTree = true).onLast().performClick()
            compose.awaitText(app.getString(R.string.selected_num, 1))
            compose.clickText(app.getString(R.string.confirm))
            repeat(100) { if (reim.fapiaoIds.size < 3) Thread.sleep(50) }
            assertEquals(listOf("甲饭店", "乙酒店", "丙打车"), reim.fapiaoIds.map { backend.store.fapiaos[it]!!.bean.seller_name })
        }
    }

    /** The reimbursement picker of 加入报销单, open when the home is recreated (a configuration change), is closed, not left without its fapiaos. */
    @Test
    fun theReimbursementPickerIsClosedWhenTheHomeIsRecreated() {
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            openReimbursementPicker()
            assertClosedWhenRecreated<InsertReimbursementFragment>(it, app.getString(R.string.selected_num, 0))
        }
    }

    /** Marked reimbursed from the detail's menu, the reimbursement is listed under the 待提交 tab's 已报销. */
    @Test
    fun markReimbursedAndFindItUnderReimbursed() {
        openFromPendingTab().use {
            compose.clickText(app.getString(R.string.reimbursement_reload))
            compose.clickText(app.getString(R.string.menu_item_title_mark_as_received))
            compose.awaitText(app.getString(R.string.mark_as_reimbursed_descr))
            compose.clickText(app.getString(R.string.mark_as_reimbursed_title))
            compose.awaitText(app.getString(R.string.reimbursed_count_total_amount, 1, "530.00"))
            assertEquals(Store.REIM_REIMBURSED, reim.status)
            assertEquals(listOf(Store.FAPIAO_REIMBURSED, Store.FAPIAO_REIMBURSED), reim.fapiaoIds.map { backend.store.fapiaos[it]!!.bean.reimbursed_status })
        }
    }

    /** A reimbursed one opened from the 待提交 tab; its menu's 归档 opens the archive dialog. Returns the detail screen. */
    private fun openArchiveDialog(): ActivityScenario<ReimbursementActivity> {
        synchronized(backend.store) { backend.store.changeReimbursementStatus(reim, Store.REIM_REIMBURSED) }
        return openFromPendingTab().also {
            compose.clickText(app.getString(R.string.reimbursement_reload))
            compose.clickText(app.getString(R.string.menu_item_title_archive_reimbursement))
        }
    }

    /** A reimbursed one archived from the detail's menu (gone from the home's list), then unarchived (已报销 again). */
    @Test
    fun archiveAndUnarchive() {
        openArchiveDialog().use {
            compose.clickText(app.getString(R.string.rb_archive_confirm))
            compose.awaitText(EmptyStateType.REIMBURSEMENT.title)
            assertEquals(Store.REIM_ARCHIVED, reim.status)
            compose.clickText(app.getString(R.string.reimbursement_reload))
            compose.clickText(app.getString(R.string.menu_item_title_archive_unarchive))
            compose.clickText(app.getString(R.string.rb_unarchive_confirm))
            compose.awaitText(app.getString(R.string.reimbursed_count_total_amount, 1, "530.00"))
            assertEquals(Store.REIM_REIMBURSED, reim.status)
        }
    }

    /** The archive dialog, open when the detail is recreated (a configuration change), is closed, not left without its listeners. */
    @Test
    fun theArchiveDialogIsClosedWhenTheDetailIsRecreated() {
        openArchiveDialog().use { assertClosedWhenRecreated<ArchiveAlertDialog>(it, "将报销集归档？") }
    }

    /** A reimbursement disbanded from the detail's menu: its fapiaos are back on the home's 待报销 tab. */
    @Test
    fun disbandAndSeeItsFapiaosBack() {
        openFromPendingTab().use {
            compose.clickText(app.getString(R.string.reimbursement_reload))
            compose.clickText(app.getString(R.string.menu_item_title_remove_from_reimbursement))
            compose.clickText(app.getString(R.string.fp_disband_reimbursement_confirm))
            compose.awaitText(EmptyStateType.REIMBURSEMENT.title)
            assertEquals(Store.REIM_CANCELED, reim.status)
        }
        // back on the home
        home.moveToState(Lifecycle.State.RESUMED)
        compose.clickText(app.getString(R.string.pending_reimbursement))
        compose.awaitText("乙酒店")
        compose.awaitText("甲饭店")
    }

    /** The 报销集说明 (audit remark) written in its dialog is saved and shown. */
    @Test
    @Config(qualifiers = "w320dp-h800dp")  // a text field in a dialog on a window wider than 320dp never idles (robolectric#8460)
    fun writeTheRemark() {
        openFromPendingTab().use {
            clickOwnText("报销集说明")
            compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("三月出差的餐费和住宿")
            compose.clickText("确认")
            compose.awaitText("三月出差的餐费和住宿")
            assertEquals("三月出差的餐费和住宿", reim.auditRemark)
        }
    }

    /** On the home: the 待提交 tab, the reimbursement item's menu (its icon, beside its title) → 添加标记符. */
    private fun openTagSheet() {
        compose.clickText(app.getString(R.string.pending_submission))
        compose.awaitText(reim.title)
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(reim.title)), useUnmergedTree = true).onFirst().performClick()
        compose.clickText(app.getString(R.string.reimbursement_delete))
    }

    /** The user's markers, stored as the server keeps new ones (order 0: listed as made). */
    private fun addTags(vararg names: String) = synchronized(backend.store) {
        names.map { Store.ReimTag(backend.store.nextId(), user.id, it, 0, null, null).also { t -> backend.store.reimTags[t.id] = t } }
    }

    /** Closes the 管理标记符 sheet by its close icon, back to the 添加标记符 sheet under it. */
    private fun closeManageSheet() {
        compose.onAllNodesWithContentDescription("close").onLast().performClick()
        await("the manage sheet closed") { ("管理标记符" !in compose.screenText()).takeIf { it } }
    }

    /** A marker (报销标记符) set from the item's menu on the 待提交 tab is saved and shown on the item. */
    @Test
    fun setATag() {
        val tag = addTags("加急").single()
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            openTagSheet()
            compose.clickText("加急")
            repeat(100) { if (reim.tagId != tag.id) Thread.sleep(50) }
            assertEquals(tag.id, reim.tagId)
            // the sheet closes once the marker is set; the item on the list shows it
            repeat(100) { if ("添加标记符" in compose.screenText()) Thread.sleep(50) }
            assertEquals(listOf(reim.title, "530.00元", "包含2个消费项", "加急"), compose.screenText().dropWhile { it != reim.title }.take(4))
        }
    }

    /** The 添加标记符 sheet, open when the home is recreated (a configuration change), is closed, not left without its reimbursement. */
    @Test
    fun theTagSheetIsClosedWhenTheHomeIsRecreated() {
        addTags("加急")
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            openTagSheet()
            assertClosedWhenRecreated<ReimbursementTagSelectFragment>(it, "添加标记符")
        }
    }

    /** A marker created by the 添加标记符 sheet's + 新增 is stored, listed in the 管理标记符 sheet after the user's others and in the first, and set. */
    @Test
    fun createATagAndSetIt() {
        addTags("加急")
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            openTagSheet()
            compose.clickText("+ 新增")
            compose.awaitText("请输入标记符名称")
            compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("待打印")
            compose.clickText(app.getString(R.string.save))
            val tag = await("the marker stored") { synchronized(backend.store) { backend.store.reimTags.values.firstOrNull { it.userId == user.id && it.name == "待打印" } } }
            // the 管理标记符 sheet is back on its list, which shows the new marker
            await("the marker listed") { compose.screenText().dropWhile { it != "管理标记符" }.filter { it == "加急" || it == "待打印" }.takeIf { it == listOf("加急", "待打印") } }
            closeManageSheet()
            compose.clickText("待打印")
            await("the marker set") { (reim.tagId == tag.id).takeIf { it } }
        }
    }

    /** The 添加标记符 sheet's 管理/排序 opens the 管理标记符 list; a marker dragged by its handle to the top and 完成 is stored first, and so listed when the sheet is opened again. */
    @Test
    fun reorderTheTags() {
        val names = listOf("加急", "待报销科审核", "已交纸质单")
        addTags(*names.toTypedArray())
        fun shownOrder() = compose.screenText().filter { it in names }.takeLast(names.size)  // the topmost sheet's
        fun sortTheManageList() {  // the 管理标记符 sheet loads its own list: dragged before it shows, the row under it would take the drag
            compose.clickText("管理/排序")
            compose.awaitText("管理标记符")
            awaitNodes(names.last(), 2)
            compose.clickText("排序")
        }
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            openTagSheet()
            sortTheManageList()
            compose.dragByHandle("已交纸质单", onto = "加急")
            val order = listOf("已交纸质单", "加急", "待报销科审核")
            assertEquals(order, shownOrder())
            compose.clickText("完成")
            await("the order stored") { synchronized(backend.store) { backend.store.userReimTags(user).map { it.name } }.takeIf { it == order } }
            closeManageSheet()
            compose.clickText(app.getString(R.string.finished))
            await("the sheet closed") { ("添加标记符" !in compose.screenText()).takeIf { it } }
            openTagSheet()
            compose.awaitText("加急")
            assertEquals(order, shownOrder())
            // then the first dragged onto the last goes last, and is stored so
            sortTheManageList()
            compose.dragByHandle("已交纸质单", onto = "待报销科审核")
            val last = listOf("加急", "待报销科审核", "已交纸质单")
            assertEquals(last, shownOrder())
            compose.clickText("完成")
            await("the order stored") { synchronized(backend.store) { backend.store.userReimTags(user).map { it.name } }.takeIf { it == last } }
        }
    }

    /** A marker opened in the 管理标记符 list and given only another colour (name unchanged) is saved with it. */
    @Test
    fun recolourATag() {
        val tag = addTags("加急").single()
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            openTagSheet()
            compose.clickText("管理/排序")
            compose.awaitText("管理标记符")
            awaitNodes("加急", 2)
            compose.clickText("加急")
            compose.awaitText("编辑标记符")
            // the colour circles: the edit card's click targets without text or description, blue (the marker's now) first
            val circle = hasClickAction() and hasAnySibling(hasText("报销集标记符")) and !hasSetTextAction() and
                SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
            compose.onAllNodes(circle)[1].performClick()  // orange
            compose.clickText(app.getString(R.string.save))
            await("the colour stored") { synchronized(backend.store) { tag.background }.takeIf { it == "#FFF2E7" } }
            assertEquals("加急" to "#FF8227", synchronized(backend.store) { tag.name to tag.foreground })
        }
    }

    /** With no reimbursement, the 待提交 tab's empty card picks fapiaos for a new one, which then opens. */
    @Test
    fun createFromTheEmptyCard() {
        synchronized(backend.store) { backend.store.cancelReimbursement(reim) }
        home = ActivityScenario.launch(MainActivity::class.java)
        home.use {
            compose.clickText(app.getString(R.string.pending_submission))
            compose.awaitText(EmptyStateType.REIMBURSEMENT.title)
            // the card's add picture, under its text
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(EmptyStateType.REIMBURSEMENT.title)), useUnmergedTree = true).onFirst().performClick()
            compose.awaitText("丙打车")
            compose.onAllNodesWithContentDescription("check").onLast().performClick()
            compose.clickText("确定")
            val started = (1..100).firstNotNullOf { compose.waitForIdle(); Thread.sleep(50); shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ReimbursementActivity::class.java.name } }
            val created = synchronized(backend.store) { backend.store.userReimbursements(user, Store.REIM_IN_PROGRESS).single() }
            assertEquals(created.id, started.getLongExtra("reimbursement_id", 0))
            assertEquals(1, created.fapiaoIds.size)
        }
    }

    /** The home's list of fapiaos as its view model holds it now (the 待提交 tab shows the reimbursements over it). */
    private fun homeFapiaoList(): FapiaoFirstResponse? {
        var list: FapiaoFirstResponse? = null
        home.onActivity { list = it.mainViewModel.fapiaoListResponse }
        return list
    }

    /** A picture from the phone's gallery (ImportJobsTest.PhoneGallery) added as 附单 to a fapiao in 添加发票 goes into the reimbursement with it. */
    @Test
    fun anAttachmentPickedOnThePhone() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        ImportJobsTest.PhoneGallery.picture = File(app.filesDir, "DCIM/IMG_0001.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(IntArray(10000) { it * 7919 }, 100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }  // over the picker's 1 KB minimum
        }
        Robolectric.setupContentProvider(ImportJobsTest.PhoneGallery::class.java, MediaStore.AUTHORITY)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        val fapiao = synchronized(backend.store) { backend.store.fapiaos.values.first { it.userId == user.id && it.bean.seller_name == "丙打车" } }
        openFromPendingTab().use {
            clickOwnText("添加发票")
            compose.clickText("无附单")
            val homeList = homeFapiaoList()
            compose.clickText("相册图片")
            ActivityScenario.launch<PictureSelectorSupporterActivity>(shadowOf(app).nextStartedActivity).use { gallery ->
                var grid: RecyclerView? = null
                repeat(100) { shadowOf(Looper.getMainLooper()).idle(); gallery.onActivity { grid = it.findViewById(com.luck.picture.lib.R.id.recycler) }; if (grid!!.childCount < 2) Thread.sleep(30) }
                gallery.onActivity {
                    grid!!.getChildAt(grid!!.childCount - 1).findViewById<View>(com.luck.picture.lib.R.id.btnCheck).performClick()
                    it.findViewById<View>(com.luck.picture.lib.R.id.ps_complete_select).performClick()
                }
            }
            compose.awaitText("1张附单")
            compose.onAllNodesWithContentDescription("check").onLast().performClick()
            compose.awaitText("已选1张发票")
            // the home under it reloads its list on the fapiao's update too: the 待报销 fapiaos still, with which the app's picks are kept
            val reloaded = await("the home's list reloaded") { homeFapiaoList()?.takeIf { it !== homeList } }
            assertEquals(listOf("丙打车"), reloaded.fapiao_lists?.data?.flatMap { it.lists.orEmpty() }?.map { it.seller_name })
            compose.awaitText("已选1张发票")
            compose.clickText("确定")
            compose.awaitText("合计 ¥542.00")
            assertEquals(fapiao.id, reim.fapiaoIds.last())
            assertArrayEquals(ImportJobsTest.PhoneGallery.picture!!.readBytes(), backend.objectBytes(fapiao.bean.receipts!!.single().url!!))
        }
    }

    /** A PDF of the phone (FileProvider's content URI of 附单.pdf, holding only a PDF header); [readable] false: gone before it is read. */
    private fun phonePdf(readable: Boolean): Uri {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val pdf = File(app.cacheDir, "附单.pdf").apply { writeText("%PDF-1.4") }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        return FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", pdf).also { if (!readable) pdf.delete() }
    }

    /** 手机PDF: [uri] is picked in the phone's file picker that [screen] started; the toast then shown is [toast], and the loading box is closed. */
    private fun pickPdf(screen: ActivityScenario<*>, uri: Uri, toast: String) {
        compose.clickText("手机PDF")
        screen.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        await("the toast") { latestToast()?.takeIf { it == toast } }
        assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().any { it.isShowing })
    }

    /** A PDF picked as 附单 in the detail that the phone cannot read: the failure is told and the loading box closes. */
    @Test
    fun anAttachmentPdfThatCannotBeReadClosesTheLoadingBox() {
        val uri = phonePdf(readable = false)
        openFromPendingTab().use { detail ->
            compose.clickText("详情")
            clickOwnText("0张附单")
            pickPdf(detail, uri, "文件上传oss失败")
        }
    }

    /** In 添加发票, a PDF picked as 附单 that the phone cannot read, then one the server cannot split: each failure is told and the loading box closes. */
    @Test
    fun aFailedAttachmentPdfInTheSelectionClosesTheLoadingBox() {
        openFromPendingTab().use { detail ->
            clickOwnText("添加发票")
            compose.clickText("无附单")
            pickPdf(detail, phonePdf(readable = false), "文件上传oss失败")
            compose.clickText("无附单")
            pickPdf(detail, phonePdf(readable = true), "PDF文件无法解析")
        }
    }

    /** Of 21 reimbursed ones the 待提交 tab lists the stand-in's first page (20); the 21st comes when pulled up past the end. */
    @Test
    fun theReimbursedListLoadsItsSecondPage() {
        synchronized(backend.store) {
            (1..21).forEach { i ->
                val r = backend.store.createReimbursement(user, listOf(addFapiao("店$i", "餐费", "1.00", "2024-04-01").id))
                r.title = "报销$i"
                backend.store.changeReimbursementStatus(r, Store.REIM_REIMBURSED)
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText(app.getString(R.string.pending_submission))
            compose.awaitText("报销21")
            val list = compose.onAllNodes(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onLast()
            repeat(30) { if ("报销1" !in compose.screenText()) { list.performTouchInput { swipeUp() }; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) } }
            compose.awaitText("报销1")
        }
    }
}
