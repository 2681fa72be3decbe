package com.nortator.fapiaohezi

import android.app.Activity
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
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

/** Jobs to delete fapiaos and to merge fapiaos, from the fapiao detail and the home's batch bar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class FapiaoBatchJobsTest : StandInTest() {
    private lateinit var user: Store.User

    /** A free user signed in earlier with three fapiaos to reimburse, listed newest first: 丙打车, 乙酒店, 甲饭店. */
    @Before
    fun signedInUserWithFapiaos() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) {
            // Added oldest first. The home lists them newest first, so batchMenu(2) checks 丙打车 and
            // 乙酒店.
            addFapiao(FapiaoBean(seller_name = "甲饭店", total_amount = "30.00", reimbursed_status = "0"))
            addFapiao(FapiaoBean(seller_name = "乙酒店", total_amount = "500.00", reimbursed_status = "0"))
            addFapiao(FapiaoBean(seller_name = "丙打车", total_amount = "12.00", reimbursed_status = "0"))
        }
    }

    private fun addFapiao(bean: FapiaoBean) = backend.store.addFapiao(user, bean)

    private fun storedSellers() = synchronized(backend.store) { backend.store.fapiaos.values.filter { it.userId == user.id }.map { it.bean.seller_name } }

    /** Checks the first [count] fapiaos of the home list and picks [item] in the batch bar's 更多 menu. */
    private fun batchMenu(count: Int, item: String) {
        // 乙酒店 showing means the list has loaded.
        compose.awaitText("乙酒店")
        val checks = compose.onAllNodesWithContentDescription("check")
        repeat(count) { checks[it].performClick() }
        compose.clickText(app.getString(R.string.more))
        compose.clickText(item)
    }

    /** Runs the main looper until the home list no longer shows [text]. */
    private fun awaitGone(text: String): List<String> {
        // Each round runs the app through awaitText. After 100 rounds the screen is returned as it
        // is, and the caller asserts on it.
        repeat(100) { if (compose.awaitText("待报销").any { text in it }) Thread.sleep(100) }
        return compose.screenText()
    }

    @Test
    fun deleteFromTheDetailMenu() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText("甲饭店")
            // Retries the await-and-pop until the tap has started the detail. It throws if none
            // starts in 100 tries.
            val detail = (1..100).firstNotNullOf { compose.awaitText("甲饭店"); shadowOf(app).nextStartedActivity }
            ActivityScenario.launch<Activity>(detail).use { page ->
                compose.awaitText(app.getString(R.string.label_fapiao_detail))
                // the toolbar's more icon: an image without a description at the toolbar's right end
                val clickables = compose.onAllNodes(hasClickAction())
                // Top 0 and left above 0: the first clickable on the top edge other than the one
                // at the left corner.
                clickables[clickables.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top == 0f && it.boundsInRoot.left > 0f }].performClick()
                compose.clickText(app.getString(R.string.delete))
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()  // 删除, beside 确定

                // The store is polled rather than the screen, since the delete lands there first.
                repeat(100) { if ("甲饭店" in storedSellers()) Thread.sleep(100) }
                assertEquals(listOf("乙酒店", "丙打车"), storedSellers())
                compose.awaitText("待报销")
                // The detail closes itself after the delete.
                page.onActivity { assertTrue(it.isFinishing) }
            }
            assertFalse(awaitGone("甲饭店").any { "甲饭店" in it })
        }
    }

    @Test
    fun deleteTwoFromTheBatchBar() {
        ActivityScenario.launch(MainActivity::class.java).use {
            batchMenu(2, app.getString(R.string.batch_delete))
            // The confirm button carries the number of checked fapiaos.
            compose.clickText("删除(2)")
            val shown = awaitGone("乙酒店")
            assertFalse(shown.any { "丙打车" in it || "乙酒店" in it })
            assertTrue("甲饭店" in shown)
            assertEquals(listOf("甲饭店"), storedSellers())
        }
    }

    /** The fapiao with a file stays; the expense record merged into it gives it its receipt (附单) and is gone. */
    @Test
    fun mergeTwoFromTheBatchBar() {
        synchronized(backend.store) {
            // Both are 88.00. 丁餐饮 has a file and 戊消费 only a receipt. Added last, they become the
            // two top rows that batchMenu(2) checks.
            addFapiao(FapiaoBean(seller_name = "丁餐饮", total_amount = "88.00", reimbursed_status = "0", file = FileBean(url = "f/a.pdf", type = "pdf", formatted_url = "https://img.files.example/f/a.pdf")))
            addFapiao(FapiaoBean(seller_name = "戊消费", total_amount = "88.00", reimbursed_status = "0", receipts = arrayListOf(ReceiptBean(id = 7, url = "r/7.jpg"))))
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            batchMenu(2, app.getString(R.string.merge))
            assertFalse(awaitGone("戊消费").any { "戊消费" in it })
            assertEquals("合并成功！", latestToast())
            val kept = synchronized(backend.store) { backend.store.fapiaos.values.filter { it.userId == user.id } }
            // Asserts store order: the three from setup, then 丁餐饮. 戊消费 has been removed.
            assertEquals(listOf("甲饭店", "乙酒店", "丙打车", "丁餐饮"), kept.map { it.bean.seller_name })
            // Receipt 7 moved from 戊消费 to the kept fapiao.
            assertEquals(listOf(7L), kept.last().bean.receipts!!.map { it.id })
        }
    }
}
