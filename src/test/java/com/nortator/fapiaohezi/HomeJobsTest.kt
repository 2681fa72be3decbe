package com.nortator.fapiaohezi

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.login.AccountStore
import app.util2.AppSettings
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Duration
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 5's jobs on the home screen (MainActivity), for a signed-in free user, against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp") // a phone's screen: the filter menus need the height
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<FPMainApplication>()
    private val backend get() = TestBackend.backend
    private lateinit var user: Store.User

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            TestBackend.start()
        }
    }

    /** A user signed in earlier (session in the settings) with two fapiaos to reimburse and one reimbursed. */
    @Before
    fun signedInUserWithFapiaos() {
        AppSettings.protocolConfirmed = true
        synchronized(backend.store) {
            val store = backend.store
            user = Store.User(store.nextId(), "139" + (10000000 + store.nextId())).also { store.users[it.id] = it }
            val session = store.newSession(user)
            AppSettings.token = session.token
            AppSettings.refreshToken = session.refreshToken
            AppSettings.userId = user.id.toString()
            addFapiao("甲饭店", "30.00", "0")
            addFapiao("乙酒店", "500.00", "0")
            addFapiao("丙打车", "12.00", "2")
        }
    }

    private fun addFapiao(seller: String, amount: String, reimbursedStatus: String) {
        backend.store.addFapiao(user, FapiaoBean(seller_name = seller, total_amount = amount, reimbursed_status = reimbursedStatus))
    }

    private fun launchHome() = ActivityScenario.launch(MainActivity::class.java)

    /** Runs the main looper until the screen shows [text] (the stand-in answers on its own threads). */
    private fun awaitText(text: String): List<String> {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            val shown = compose.screenText()
            if (shown.any { text in it }) return shown
            Thread.sleep(100)
        }
        throw AssertionError("never shown: $text; shown: ${compose.screenText()}")
    }

    /** Runs the main looper until the list shows [first] above [second]. */
    private fun awaitOrder(first: String, second: String) {
        repeat(100) {
            val shown = awaitText(first)
            if (second in shown && shown.indexOf(first) < shown.indexOf(second)) return
            Thread.sleep(100)
        }
        throw AssertionError("$first never above $second: ${compose.screenText()}")
    }

    /** Clicks [text] once shown, a second after the last click (the app's clicks ignore repeats within 500 ms). */
    private fun click(text: String) {
        awaitText(text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        compose.onAllNodesWithText(text).onLast().performClick()  // the menus are drawn over the list
    }

    /** Jobs A7 and C24: the account's base data loads, and the first tab lists the fapiaos not reimbursed yet. */
    @Test
    fun homeLoadsTheAccountAndListsTheFapiaosToReimburse() {
        launchHome().use {
            val shown = awaitText("甲饭店")
            assertTrue("乙酒店" in shown)
            assertFalse("丙打车" in shown)
            assertEquals("2", shown[shown.indexOf(app.getString(R.string.pending_reimbursement)) + 1])
            assertTrue(AccountStore.isLoggedIn)
            assertFalse(AccountStore.isVipActive)
            assertEquals(listOf(backend.store.fapiaoEmail(user)), AccountStore.emails.toList())
        }
    }

    /** Job C25: a sort and a category filter chosen in the top menu reload the list. */
    @Test
    fun sortAndCategoryFilterChangeTheList() {
        launchHome().use {
            awaitText("甲饭店")
            click("导入倒序")
            click("按金额正序")
            awaitOrder("甲饭店", "乙酒店")
            click("金额正序")
            click("按金额倒序")
            awaitOrder("乙酒店", "甲饭店")
            click("分类")
            awaitText("交通费")  // the category menu is open
            click("餐饮费")
            click("确定")

            repeat(100) { if ("乙酒店" in awaitText("甲饭店")) Thread.sleep(100) }
            assertFalse("乙酒店" in compose.screenText())
        }
    }

    /** The VIP gate of batch selection: a free user selects at most 10 fapiaos; the 11th opens the VIP dialog. */
    @Test
    @Config(qualifiers = "h4000dp")
    fun aFreeUserCannotSelectAnEleventhFapiao() {
        synchronized(backend.store) { repeat(9) { addFapiao("商户$it", "1.00", "0") } }
        launchHome().use { scenario ->
            awaitText("商户8")
            val checks = compose.onAllNodesWithContentDescription("check")
            repeat(10) { checks[it].performClick() }
            checks[10].performClick()
            awaitText(app.getString(R.string.fapiao_limit_dialog_big_title_128))
            scenario.onActivity { assertEquals(10, it.fapiaoViewModel.fapiaoList.size) }
        }
    }

    /** Jobs D41 and D42: two fapiaos checked on the home become a reimbursement, listed on the 待提交 tab and gone from 未报销. */
    @Test
    fun checkedFapiaosBecomeAReimbursementOnThePendingTab() {
        launchHome().use {
            awaitText("甲饭店")
            val checks = compose.onAllNodesWithContentDescription("check")
            checks[0].performClick()
            checks[1].performClick()
            click(app.getString(R.string.create_reimbursement))

            val toReimburse = app.getString(R.string.pending_reimbursement)
            // once created, the app opens the new reimbursement (ReimbursementActivity); the test stays on the home
            val started = (1..100).firstNotNullOf { awaitText(toReimburse); Thread.sleep(100); shadowOf(app).nextStartedActivity }
            assertEquals(ReimbursementActivity::class.java.name, started.component!!.className)
            assertTrue(started.getLongExtra("reimbursement_id", 0) > 0)

            repeat(100) { if ("甲饭店" in awaitText(toReimburse)) Thread.sleep(100) }
            val shown = compose.screenText()
            assertFalse(shown.toString(), "甲饭店" in shown || "乙酒店" in shown)
            assertEquals("1", shown[shown.indexOf(app.getString(R.string.pending_submission)) + 1])
            click(app.getString(R.string.pending_submission))
            awaitText(app.getString(R.string.processing_count_total_amount, 1, "530.00"))
        }
    }

    /** Job F64: a popup from the server is shown on the home screen once; a banner closed by the user stays closed. */
    @Test
    fun serverPopupsShowOnceAndClosedBannersStayClosed() {
        backend.addPopup("新版本上线", "发票盒子有了新功能")
        backend.addBanner("春节", desc = "春节放假通知")
        try {
            launchHome().use {
                awaitText("新版本上线")
                compose.onNodeWithContentDescription("春节放假通知").assertExists()
                compose.onNodeWithContentDescription("close").performClick()
                click("关闭卡片")
                repeat(50) { if (compose.onAllNodesWithContentDescription("春节放假通知").fetchSemanticsNodes().isNotEmpty()) awaitText("甲饭店") }
                compose.onNodeWithContentDescription("春节放假通知").assertDoesNotExist()
            }
            launchHome().use {
                assertFalse("新版本上线" in awaitText("甲饭店"))
                compose.onNodeWithContentDescription("春节放假通知").assertDoesNotExist()
            }
        } finally {
            synchronized(backend.store) { backend.store.popups.clear(); backend.store.banners.clear() }
        }
    }
}
