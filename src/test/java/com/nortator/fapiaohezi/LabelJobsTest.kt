package com.nortator.fapiaohezi

import android.app.Activity
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import app.tag.TagSelectFragment
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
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

/** Jobs on categories, tags and buyer titles, and the home's tag filter, for a signed-in free user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class LabelJobsTest : StandInTest() {
    private lateinit var user: Store.User

    @Before
    fun signedInUserWithFapiaos() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) {
            backend.store.addFapiao(user, FapiaoBean(seller_name = "甲饭店", total_amount = "30.00", reimbursed_status = "0"))
            backend.store.addFapiao(user, FapiaoBean(seller_name = "乙酒店", total_amount = "500.00", reimbursed_status = "0"))
        }
    }

    private fun storedFapiao(seller: String) = synchronized(backend.store) { backend.store.fapiaos.values.first { it.userId == user.id && it.bean.seller_name == seller } }

    /** Runs the main looper until no window shows [text]. */
    private fun awaitGone(text: String) {
        repeat(100) { if (compose.screenText().any { text in it }) compose.awaitText("乙酒店").also { Thread.sleep(100) } }
    }

    private fun typeName(name: String) {
        compose.waitForIdle()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(name)
    }

    /**
     * A category made in the batch bar picker's +新增 (a free user's second is refused with the server's VIP code),
     * renamed, assigned, picked in the home's category filter, then deleted from the detail's 设置分类 picker's manage list, which then lists the server's.
     */
    @Test
    fun aNewCategoryRenamedAssignedFilteredAndDeleted() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("乙酒店")
            compose.onAllNodesWithContentDescription("check")[0].performClick()  // 乙酒店, the newest
            compose.clickText(app.getString(R.string.modify_category))
            compose.clickText("+新增")
            compose.awaitText("新增归类")
            typeName("会议费")
            compose.clickText("保存")
            awaitGone("归类名称")  // back on the manage list
            compose.clickText("新增归类")
            typeName("差旅费")
            compose.clickText("保存")
            compose.awaitText(app.getString(R.string.create_self_defined_category_failure))  // the VIP dialog
            compose.clickText(app.getString(R.string.close))  // the new-category page back to the manage list
            awaitGone("归类名称")
            awaitNodes("会议费", 2)  // the picker's and the manage list's
            compose.clickText("会议费")  // the manage list: the custom category opens its edit page
            compose.awaitText("编辑“会议费”")
            typeName("培训费")
            compose.clickText("保存")
            awaitGone("编辑“")
            compose.clickText(app.getString(R.string.close))
            awaitGone("新增归类")  // back on the picker, which lists the new name
            compose.clickText("培训费")  // the picker assigns it to the checked fapiao
            val trainingId = synchronized(backend.store) { backend.store.categories.values.single { it.userId == user.id }.id }
            repeat(100) { if (storedFapiao("乙酒店").categoryId != trainingId) Thread.sleep(100) }
            assertEquals(trainingId, storedFapiao("乙酒店").categoryId)

            compose.awaitText("培训费")  // the list item's category
            compose.onAllNodesWithText(app.getString(R.string.topmenu_category_menu_name))[0].performClick()  // the top menu's, above the batch bar's
            compose.clickText("培训费")
            compose.clickText("确定")
            repeat(100) { if ("甲饭店" in compose.awaitText("乙酒店")) Thread.sleep(100) }
            assertTrue("1个筛选结果" in compose.screenText())

            compose.clickText("乙酒店")  // its detail: the toolbar's more icon → 设置分类 opens the picker too
            val detail = (1..100).firstNotNullOf { compose.awaitText("乙酒店"); shadowOf(app).nextStartedActivity }
            ActivityScenario.launch<Activity>(detail).use {
                compose.awaitText(app.getString(R.string.label_fapiao_detail))
                val clickables = compose.onAllNodes(hasClickAction())
                clickables[clickables.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top == 0f && it.boundsInRoot.left > 0f }].performClick()
                compose.clickText(app.getString(R.string.order_detail_set_order))
                compose.clickText("管理/排序")
                awaitNodes("培训费", 4)  // the list item's, the detail's, the picker's and the manage list's
                compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("培训费")), useUnmergedTree = true).onLast().performClick()  // the manage list row's delete icon
                compose.awaitText(app.getString(R.string.category_del_pop_title, "培训费"))
                compose.clickText(app.getString(R.string.category_del_pop_del))  // the dialog's, after its 3 s count-down
                repeat(100) { if (storedFapiao("乙酒店").categoryId != 0L) Thread.sleep(100) }
                assertEquals(0L, storedFapiao("乙酒店").categoryId)  // back to 其他费用
                assertTrue(synchronized(backend.store) { backend.store.categories.values.none { it.userId == user.id } })
                await("the manage list without it") { compose.screenText().let { it.drop(it.lastIndexOf("新增归类")) }.takeIf { "培训费" !in it } }
            }
        }
    }

    /** The categories' order: in the category picker's 管理/排序 a category dragged by its handle to the top; stored, and so listed when the picker is opened again; then one dragged onto the last before 其他费用 goes there. */
    @Test
    fun categoriesReorderedStoredAndShownSoWhenReopened() {
        val names = listOf("餐饮费", "交通费", "住宿费", "办公费", "通讯费", "其他费用")
        fun shownOrder() = compose.screenText().filter { it in names }.takeLast(names.size)  // the topmost sheet's
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("乙酒店")
            compose.onAllNodesWithContentDescription("check")[0].performClick()
            compose.clickText(app.getString(R.string.modify_category))
            compose.clickText("管理/排序")
            awaitNodes("交通费", 2)  // the picker's and the manage list's
            compose.dragByHandle("交通费", onto = "餐饮费")
            val order = listOf("交通费", "餐饮费", "住宿费", "办公费", "通讯费", "其他费用")
            assertEquals(order, shownOrder())
            await("the order stored") { synchronized(backend.store) { backend.store.visibleCategories(user).map { it.name } }.takeIf { it == order } }

            compose.clickText(app.getString(R.string.close))  // the manage sheet, then the picker
            awaitGone("新增归类")
            compose.clickText(app.getString(R.string.close))
            awaitGone("管理/排序")
            compose.clickText(app.getString(R.string.modify_category))
            compose.awaitText("管理/排序")
            awaitNodes("交通费", 1)
            assertEquals(order, shownOrder())
            compose.clickText("管理/排序")
            awaitNodes("交通费", 2)
            assertEquals(order, shownOrder())
            compose.dragByHandle("办公费", onto = "通讯费")
            val lastButOne = listOf("交通费", "餐饮费", "住宿费", "通讯费", "办公费", "其他费用")
            assertEquals(lastButOne, shownOrder())
            await("the order stored") { synchronized(backend.store) { backend.store.visibleCategories(user).map { it.name } }.takeIf { it == lastButOne } }
        }
    }

    /** The batch bar's 更多 → 添加标签: tags made in the picker are put on the fapiao; a free user's fourth tag opens the VIP dialog. */
    @Test
    fun tagsAddedToAFapiaoAndAFreeUsersFourthRefused() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openTagPicker()
            for (name in listOf("出差", "客户甲", "项目乙")) {  // each new tag is checked
                compose.clickText("+ 新建标签")
                typeName(name)
                compose.clickText(app.getString(R.string.add_tag_confirm))
                compose.awaitText(name)
            }
            compose.clickText("+ 新建标签")
            compose.awaitText(app.getString(R.string.vip_tag_limit_title))  // the VIP dialog, not the new-tag dialog
            assertEquals(3, synchronized(backend.store) { backend.store.userTags(user).size })
            compose.clickText(app.getString(R.string.FPDone))
            repeat(100) { if (storedFapiao("乙酒店").tagIds.size < 3) Thread.sleep(100) }
            val tags = synchronized(backend.store) { storedFapiao("乙酒店").tagIds.map { backend.store.tags.getValue(it).name } }
            assertEquals(listOf("出差", "客户甲", "项目乙"), tags)
            repeat(100) { if (latestToast() != app.getString(R.string.fapiao_batch_tag_success)) compose.awaitText("乙酒店").also { Thread.sleep(100) } }
            assertEquals(app.getString(R.string.fapiao_batch_tag_success), latestToast())
        }
    }

    /** On the home, the first fapiao checked, the batch bar's 更多 → 添加标签 opens the tag picker. */
    private fun openTagPicker() {
        compose.awaitText("乙酒店")
        compose.onAllNodesWithContentDescription("check")[0].performClick()
        compose.clickText(app.getString(R.string.more))
        compose.clickText(app.getString(R.string.add_tag))
    }

    /** The tag picker, open when the home is recreated (a configuration change), is closed, not left empty. */
    @Test
    fun theTagPickerIsClosedWhenTheHomeIsRecreated() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openTagPicker()
            compose.awaitText("+ 新建标签")
            it.recreate()
            val shown = compose.awaitText("乙酒店")
            assertFalse(shown.toString(), "+ 新建标签" in shown)
            it.onActivity { a -> assertTrue(a.supportFragmentManager.fragments.none { f -> f is TagSelectFragment }) }
        }
    }

    /** The user's tags 客户拜访, 第三季度, 出差, in that order. */
    private fun threeTags() = synchronized(backend.store) {
        listOf("客户拜访", "第三季度", "出差").forEachIndexed { i, name -> Store.Tag(backend.store.nextId(), user.id, name, i).also { backend.store.tags[it.id] = it } }
    }

    /** The batch bar's 更多 → 添加标签 → 管理/排序 on the newest fapiao. */
    private fun openTagManageSheet() {
        compose.awaitText("乙酒店")
        compose.onAllNodesWithContentDescription("check")[0].performClick()
        compose.clickText(app.getString(R.string.more))
        compose.clickText(app.getString(R.string.add_tag))
        compose.clickText("管理/排序")
        compose.awaitText(app.getString(R.string.tag_manage_title))
    }

    private fun sheetTags() = compose.screenText().filter { it.startsWith("#") && it.length > 1 }  // the picker shows # and the name apart

    private fun storedTagNames() = synchronized(backend.store) { backend.store.userTags(user).map { it.name } }

    /** The tag sheet's 管理/排序: a tag renamed and another deleted; each time the sheet returns to its list, which shows the server's tags, as the picker under it does. */
    @Test
    fun tagsRenamedAndDeletedInTheManageSheet() {
        threeTags()
        ActivityScenario.launch(MainActivity::class.java).use {
            openTagManageSheet()
            compose.clickText("#客户拜访")
            compose.awaitText("编辑标签“客户拜访”")
            typeName("客户回访")
            compose.clickText(app.getString(R.string.save))
            awaitGone("编辑标签“")
            compose.awaitText("#客户回访")
            compose.clickText("#第三季度")
            compose.awaitText("编辑标签“第三季度”")
            compose.clickText(app.getString(R.string.delete))
            compose.clickText(app.getString(R.string.delete))  // the dialog's
            awaitGone("编辑标签“")
            awaitGone("#第三季度")
            assertEquals(listOf("客户回访", "出差"), storedTagNames())
            assertEquals(listOf("#客户回访", "#出差"), sheetTags())
            compose.onAllNodesWithContentDescription("close").onLast().performClick()  // back on the picker, which lists them so too
            await("the picker's tags") { compose.screenText().filter { it in listOf("客户拜访", "第三季度", "客户回访", "出差") }.takeIf { it == listOf("客户回访", "出差") } }
        }
    }

    /** The tags' order: in the tag sheet's 排序 a tag dragged by its handle to the top, then 完成; stored, and so listed when the sheets are opened again; then one dragged onto the last goes last. */
    @Test
    fun tagsReorderedStoredAndShownSoWhenReopened() {
        threeTags()
        ActivityScenario.launch(MainActivity::class.java).use {
            openTagManageSheet()
            compose.clickText("排序")
            compose.dragByHandle("#出差", onto = "#客户拜访")
            assertEquals(listOf("#出差", "#客户拜访", "#第三季度"), sheetTags())
            compose.clickText("完成")
            await("the order stored") { storedTagNames().takeIf { it.first() == "出差" } }
            assertEquals(listOf("出差", "客户拜访", "第三季度"), storedTagNames())

            compose.onAllNodesWithContentDescription("close").onLast().performClick()  // the manage sheet, then the picker
            compose.clickText(app.getString(R.string.cancel))
            awaitGone("管理/排序")
            compose.clickText(app.getString(R.string.more))
            compose.clickText(app.getString(R.string.add_tag))
            compose.awaitText("管理/排序")
            assertEquals(listOf("出差", "客户拜访", "第三季度"), compose.screenText().filter { it in storedTagNames() })
            compose.clickText("管理/排序")
            compose.awaitText(app.getString(R.string.tag_manage_title))
            assertEquals(listOf("#出差", "#客户拜访", "#第三季度"), sheetTags())
            compose.clickText("排序")
            compose.dragByHandle("#客户拜访", onto = "#第三季度")
            assertEquals(listOf("#出差", "#第三季度", "#客户拜访"), sheetTags())
            compose.clickText("完成")
            await("the order stored") { storedTagNames().takeIf { it == listOf("出差", "第三季度", "客户拜访") } }
        }
    }

    /** The tag filter: a tag picked in the home top menu's 筛选 lists only the fapiaos with it. */
    @Test
    fun theHomeListFilteredByATag() {
        synchronized(backend.store) {
            val tag = Store.Tag(backend.store.nextId(), user.id, "出差", 0).also { backend.store.tags[it.id] = it }
            backend.store.setFapiaoTags(user, storedFapiao("甲饭店").id, listOf(tag.id))
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("乙酒店")
            compose.clickText(app.getString(R.string.topmenu_more_menu_name))
            compose.awaitText("出差")
            compose.onAllNodesWithText("出差").onLast().performScrollTo().performClick()  // below the dropdown's fold
            compose.clickText(app.getString(R.string.topmenu_filter_confirm))
            repeat(100) { if ("乙酒店" in compose.awaitText("甲饭店")) Thread.sleep(100) }
            val shown = compose.screenText()
            assertFalse("乙酒店" in shown)
            assertTrue("1个筛选结果" in shown)
        }
    }

    /** Buyer titles from the top menu's 抬头 → 管理: a new buyer title, its QR code shown, edited, deleted. */
    @Test
    fun aNewTitleItsQrCodeEditedAndDeleted() {
        fun storedTitles() = synchronized(backend.store) { backend.store.userTitles(user).map { it.bean.company_name to it.bean.company_tax_no } }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("乙酒店")
            compose.clickText("抬头")
            compose.clickText(app.getString(R.string.topmenu_titlemanage_menuitem_title))
            compose.clickText("+ 新建抬头")
            compose.awaitText("新建抬头")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("甲科技有限公司")  // 单位名称, then 税号
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("91310000MA1FL0000X")
            compose.clickText("保存")
            compose.clickText(app.getString(R.string.title_show_qrcode))
            compose.awaitText("微信扫码获取抬头")
            repeat(100) { if (compose.onAllNodesWithContentDescription("qrcode").fetchSemanticsNodes().isEmpty()) compose.awaitText("复制抬头信息").also { Thread.sleep(100) } }
            compose.onNodeWithContentDescription("qrcode").assertExists()  // the server's code for this title
            compose.clickText("关闭")

            compose.clickText("甲科技有限公司")  // the list item opens its edit page
            compose.awaitText("编辑抬头")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("甲科技集团有限公司")
            compose.clickText("保存")
            repeat(100) { if (storedTitles().first().first != "甲科技集团有限公司") Thread.sleep(100) }
            assertEquals(listOf("甲科技集团有限公司" to "91310000MA1FL0000X"), storedTitles())

            compose.clickText("甲科技集团有限公司")
            compose.clickText("删除抬头")
            compose.clickText(app.getString(R.string.delete))
            repeat(100) { if (storedTitles().isNotEmpty()) Thread.sleep(100) }
            assertEquals(emptyList<Any>(), storedTitles())
        }
    }
}
