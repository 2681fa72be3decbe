package com.nortator.fapiaohezi

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ActivityScenario
import app.login.AccountStore
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
import notification.SystemPopupDialog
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

/** Jobs on the home screen (MainActivity), for a signed-in free user, against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the filter menus need the height
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : StandInTest() {
    private lateinit var user: Store.User

    /** A user signed in earlier with two fapiaos to reimburse and one reimbursed. */
    @Before
    fun signedInUserWithFapiaos() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) {
            addFapiao("甲饭店", "30.00", "0")
            addFapiao("乙酒店", "500.00", "0")
            addFapiao("丙打车", "12.00", "2")
        }
    }

    private fun addFapiao(seller: String, amount: String, reimbursedStatus: String) {
        backend.store.addFapiao(user, FapiaoBean(seller_name = seller, total_amount = amount, reimbursed_status = reimbursedStatus))
    }

    private fun launchHome() = ActivityScenario.launch(MainActivity::class.java)

    /** Runs the main looper until the list shows [first] above [second]. */
    private fun awaitOrder(first: String, second: String) {
        repeat(100) {
            val shown = compose.awaitText(first)
            if (second in shown && shown.indexOf(first) < shown.indexOf(second)) return
            Thread.sleep(100)
        }
        throw AssertionError("$first never above $second: ${compose.screenText()}")
    }

    /** The account's base data loads, and the first tab lists the fapiaos not reimbursed yet. */
    @Test
    fun homeLoadsTheAccountAndListsTheFapiaosToReimburse() {
        launchHome().use {
            val shown = compose.awaitText("甲饭店")
            assertTrue("乙酒店" in shown)
            assertFalse("丙打车" in shown)
            assertEquals("2", shown[shown.indexOf(app.getString(R.string.pending_reimbursement)) + 1])
            assertTrue(AccountStore.isLoggedIn)
            assertFalse(AccountStore.isVipActive)
            assertEquals(listOf(backend.store.fapiaoEmail(user)), AccountStore.emails.toList())
        }
    }

    /** A sort and a category filter chosen in the top menu reload the list. */
    @Test
    fun sortAndCategoryFilterChangeTheList() {
        launchHome().use {
            compose.awaitText("甲饭店")
            compose.clickText("导入倒序")
            compose.clickText("按金额正序")
            awaitOrder("甲饭店", "乙酒店")
            compose.clickText("金额正序")
            compose.clickText("按金额倒序")
            awaitOrder("乙酒店", "甲饭店")
            compose.clickText("分类")
            compose.awaitText("交通费")  // the category menu is open
            compose.clickText("餐饮费")
            compose.clickText("确定")

            repeat(100) { if ("乙酒店" in compose.awaitText("甲饭店")) Thread.sleep(100) }
            assertFalse("乙酒店" in compose.screenText())
        }
    }

    /** The VIP gate of batch selection: a free user selects at most 10 fapiaos; the 11th opens the VIP dialog. */
    @Test
    @Config(qualifiers = "h4000dp")
    fun aFreeUserCannotSelectAnEleventhFapiao() {
        synchronized(backend.store) { repeat(9) { addFapiao("商户$it", "1.00", "0") } }
        launchHome().use { scenario ->
            compose.awaitText("商户8")
            val checks = compose.onAllNodesWithContentDescription("check")
            repeat(10) { checks[it].performClick() }
            checks[10].performClick()
            compose.awaitText(app.getString(R.string.fapiao_limit_dialog_big_title_128))
            scenario.onActivity { assertEquals(10, it.fapiaoViewModel.fapiaoList.size) }
        }
    }

    /** Two fapiaos checked on the home become a reimbursement, listed on the 待提交 tab and gone from 未报销. */
    @Test
    fun checkedFapiaosBecomeAReimbursementOnThePendingTab() {
        launchHome().use {
            compose.awaitText("甲饭店")
            val checks = compose.onAllNodesWithContentDescription("check")
            checks[0].performClick()
            checks[1].performClick()
            compose.clickText(app.getString(R.string.create_reimbursement))

            val toReimburse = app.getString(R.string.pending_reimbursement)
            // once created, the app opens the new reimbursement (ReimbursementActivity); the test stays on the home
            val started = (1..100).firstNotNullOf { compose.awaitText(toReimburse); Thread.sleep(100); shadowOf(app).nextStartedActivity }
            assertEquals(ReimbursementActivity::class.java.name, started.component!!.className)
            assertTrue(started.getLongExtra("reimbursement_id", 0) > 0)

            repeat(100) { if ("甲饭店" in compose.awaitText(toReimburse)) Thread.sleep(100) }
            val shown = compose.screenText()
            assertFalse(shown.toString(), "甲饭店" in shown || "乙酒店" in shown)
            assertEquals("1", shown[shown.indexOf(app.getString(R.string.pending_submission)) + 1])
            compose.clickText(app.getString(R.string.pending_submission))
            compose.awaitText(app.getString(R.string.processing_count_total_amount, 1, "530.00"))
        }
    }

    /** A popup from the server is shown on the home screen once; a banner closed by the user stays closed. */
    @Test
    fun serverPopupsShowOnceAndClosedBannersStayClosed() {
        backend.addPopup("新版本上线", "发票盒子有了新功能")
        backend.addBanner("春节", desc = "春节放假通知")
        try {
            launchHome().use {
                compose.awaitText("新版本上线")
                await("the banner") { compose.onAllNodesWithContentDescription("春节放假通知").fetchSemanticsNodes().ifEmpty { null } }
                compose.onNodeWithContentDescription("close").performClick()
                compose.clickText("关闭卡片")
                repeat(50) { if (compose.onAllNodesWithContentDescription("春节放假通知").fetchSemanticsNodes().isNotEmpty()) compose.awaitText("甲饭店") }
                compose.onNodeWithContentDescription("春节放假通知").assertDoesNotExist()
            }
            launchHome().use {
                assertFalse("新版本上线" in compose.awaitText("甲饭店"))
                compose.onNodeWithContentDescription("春节放假通知").assertDoesNotExist()
            }
        } finally {
            synchronized(backend.store) { backend.store.popups.clear(); backend.store.banners.clear() }
        }
    }

    /** A server popup closed by the back key does not keep the next one from showing when the popups reload. */
    @Test
    fun aPopupClosedByBackLetsTheNextOneShow() = withTwoPopups { scenario ->
        scenario.onActivity { (it.supportFragmentManager.findFragmentByTag("notification") as DialogFragment).dialog!!.onBackPressed() }
        repeat(50) { if ("新版本上线" in compose.awaitText("甲饭店")) Thread.sleep(100) }
        assertFalse("新版本上线" in compose.screenText())
        scenario.onActivity { it.mainViewModel.loadSystemPopup() }  // as the home's load does
        compose.awaitText("春节活动")
    }

    /** A server popup open when the home is recreated (a configuration change) is closed, not left empty; the recreated home's next popup shows alone. */
    @Test
    fun aPopupOpenWhenTheHomeIsRecreatedIsNotLeftEmpty() = withTwoPopups { scenario ->
        scenario.recreate()
        compose.awaitText("春节活动")  // the popup the recreated home asks for
        scenario.onActivity { assertEquals(1, it.supportFragmentManager.fragments.count { f -> f is SystemPopupDialog }) }
    }

    /** The server's popups 新版本上线 and 春节活动: the home opened shows the first, then [block]; the popups are removed after. */
    private fun withTwoPopups(block: (ActivityScenario<MainActivity>) -> Unit) {
        backend.addPopup("新版本上线", "发票盒子有了新功能")
        backend.addPopup("春节活动", "春节放假通知")
        try {
            launchHome().use { scenario ->
                compose.awaitText("新版本上线")
                block(scenario)
            }
        } finally {
            synchronized(backend.store) { backend.store.popups.clear() }
        }
    }
}
