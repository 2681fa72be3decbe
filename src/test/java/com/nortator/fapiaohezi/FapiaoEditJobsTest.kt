package com.nortator.fapiaohezi

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import company.CompanyStore
import fapiao.taitou.FapiaoTaitouAlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Editing a fapiao, its memo and 先记账后补票 on the fapiao detail screen (TalveLioActivity), opened from the home list of a signed-in free user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class FapiaoEditJobsTest : StandInTest() {
    private lateinit var user: Store.User

    /** A user with one fapiao bought by 乙公司, and the title 丙科技有限公司 among their buyer titles. */
    @Before
    fun signedInUserWithAFapiao() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) {
            backend.store.addFapiao(user, FapiaoBean(seller_name = "甲饭店", company_name = "乙公司", total_amount = "30.00", reimbursed_status = "0"))
            addTitle("丙科技有限公司", verified = false)
        }
    }

    private fun addTitle(name: String, verified: Boolean) = backend.store.nextId().let { id ->
        backend.store.titles[id] = Store.Title(id, user.id, CompanyBean(id, name, "91310000MA1FL$id", is_verify = if (verified) 1 else 0), 0)
    }

    private fun stored(): FapiaoBean = synchronized(backend.store) { backend.store.fapiaos.values.first { it.userId == user.id }.bean }

    /** Taps 甲饭店 on the home list and opens the detail page the tap starts. */
    private fun openDetail(): ActivityScenario<Activity> {
        compose.clickText("甲饭店")
        return ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).also { compose.awaitText("发票详情") }
    }

    private fun field(text: String) = compose.onNode(hasSetTextAction() and hasText(text))

    /** The toolbar's more icon → 编辑发票; amount, seller and buyer (from a company-name suggestion) are saved. */
    @Test
    fun editedAmountSellerAndBuyerAreSavedAndListed() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openDetail().use {
                val clickable = compose.onAllNodes(hasClickAction())  // the more icon: no text, no description, top right
                clickable[clickable.fetchSemanticsNodes().indexOfFirst { n ->
                    n.boundsInRoot.top < 48f && n.boundsInRoot.left > 300f && n.config.getOrNull(SemanticsProperties.ContentDescription) == null
                }].performClick()
                compose.clickText(app.getString(R.string.order_detail_edit_invoice))
                field("30.00").performTextReplacement("45.50")
                field("乙公司").performTextReplacement("丙科技")
                compose.clickText("丙科技有限公司")  // the suggestion, from the user's titles
                compose.awaitText(app.getString(R.string.save_fapiao))
                field("甲饭店").performTextReplacement("丁饭店")
                compose.clickText(app.getString(R.string.save_fapiao))
                val saved = app.getString(R.string.fapiao_update_success)
                repeat(100) { if (latestToast() != saved) compose.awaitText("发票详情") }
                assertEquals(saved, latestToast())
            }
            val shown = compose.awaitText("丁饭店")
            assertTrue(shown.toString(), "￥45.50" in shown)
            val bean = stored()
            assertEquals(listOf("45.50", "丁饭店", "丙科技有限公司"), listOf(bean.total_amount, bean.seller_name, bean.company_name))
            assertTrue(bean.company_tax_no!!.startsWith("91310000MA1FL"))
        }
    }

    /** A memo typed on the detail's 备注 card is saved when the field loses focus. */
    @Test
    fun aMemoIsSavedToTheServer() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openDetail().use {
                field(app.getString(R.string.fapiao_memo_hint)).performTextInput("出差北京")
                compose.onNodeWithText("消费凭证").performClick()  // a tap elsewhere ends the editing
                repeat(100) { if (stored().memo != "出差北京") { compose.awaitText("发票详情"); Thread.sleep(50) } }
                assertEquals("出差北京", stored().memo)
            }
        }
    }

    /** 更多 → 先记账后补票 opens a new entry; its amount, seller and typed buyer with tax number are saved and listed on the home. */
    @Test
    fun anEntryRecordedFirstIsListed() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText(app.getString(R.string.more))
            compose.clickText("先记账后补票")
            ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).use {
                compose.awaitText(app.getString(R.string.label_fapiao_detail_create))
                compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("88.00")
                compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("己贸易有限公司")  // not among the titles
                compose.onAllNodes(hasSetTextAction())[2].performTextReplacement("91440300MA5EXAMPLE")
                compose.onAllNodes(hasSetTextAction())[3].performTextReplacement("戊商店")
                compose.clickText(app.getString(R.string.save_fapiao))
                compose.awaitText(app.getString(R.string.label_fapiao_detail))
            }
            val shown = compose.awaitText("戊商店")
            assertTrue(shown.toString(), "￥88.00" in shown)
            assertEquals(2, synchronized(backend.store) { backend.store.fapiaos.values.count { it.userId == user.id } })
            val made = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.seller_name == "戊商店" }.bean }
            assertEquals(listOf("己贸易有限公司", "91440300MA5EXAMPLE"), listOf(made.company_name, made.company_tax_no))
        }
    }

    /** The buyer-title check: with a verified title, a fapiao bought by another company shows 购方 in red; a tap opens the alert. */
    @Test
    fun aBuyerOtherThanTheVerifiedTitlesOpensTheTitleAlert() = withTheTitleAlert {
        compose.awaitText("B.抬头正确，但未加入校验源")
    }

    /** The title alert, open when the detail is recreated (a configuration change), is closed, not left without its fapiao. */
    @Test
    fun theTitleAlertIsClosedWhenTheDetailIsRecreated() = withTheTitleAlert { detail ->
        assertClosedWhenRecreated<FapiaoTaitouAlertDialog>(detail, "抬头疑似有误")
    }

    /** With a verified title, a fapiao bought by another company: its detail's 购方 tapped opens the title alert. */
    private fun withTheTitleAlert(block: (ActivityScenario<Activity>) -> Unit) {
        synchronized(backend.store) { addTitle("甲公司", verified = true) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openDetail().use { detail ->
                // 购方 opens the alert only once the detail has read the fapiao and the verified title
                await("the fapiao and the verified title read") {
                    var buyer: String? = null
                    detail.onActivity { buyer = (it as TalveLioActivity).detailViewModel.fapiaoBean?.company_name }
                    buyer?.takeIf { CompanyStore.companyCheckEnabled.value }
                }
                compose.clickText("购方")
                compose.awaitText("抬头疑似有误")
                block(detail)
            }
        }
    }
}

