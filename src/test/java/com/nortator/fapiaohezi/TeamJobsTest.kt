package com.nortator.fapiaohezi

import android.graphics.Bitmap
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.processdialog.CropSelectionDialog
import app.processdialog.ProcessOrientedReimbursementDialog
import backend.Store
import com.nortator.fapiaohezi.inittask.router.RouterApi
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.zallerio.PDFCollectionActivity
import com.xiaojinzi.component.impl.Router
import com.blankj.utilcode.util.PathUtils
import com.lowagie.text.pdf.PdfReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementActivity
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
import share.wechat.WxShare

/** Team (process-oriented) reimbursement and the team PDF collection, for a member of a team. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class TeamJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private lateinit var reimbursement: Store.Reimbursement

    /** A signed-in member of a team with a reimbursement of two fapiaos. */
    @Before
    fun teamMemberWithAReimbursement() {
        user = TestBackend.signedInUser()
        backend.joinCompany(user.id, "星河科技")
        synchronized(backend.store) {
            val ids = listOf("甲饭店" to "30.00", "乙酒店" to "500.00").map { (seller, amount) ->
                backend.store.addFapiao(user, FapiaoBean(seller_name = seller, total_amount = amount, reimbursed_status = "0")).id
            }
            reimbursement = backend.store.createReimbursement(user, ids)
        }
    }

    /** Opens the reimbursement from the 待提交 tab of the home list, as a click there does. */
    private fun openReimbursement(): ActivityScenario<ReimbursementActivity> {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText(app.getString(R.string.pending_submission))
            compose.clickText(reimbursement.title)
            val started = (1..100).firstNotNullOf { Thread.sleep(50); shadowOf(app).nextStartedActivity }
            return ActivityScenario.launch<ReimbursementActivity>(started)
        }
    }

    /** The reimbursement submitted to the team under its work rule, audited (审批中), then revoked. */
    @Test
    fun aReimbursementIsSubmittedUnderAWorkRuleAndRevoked() {
        openReimbursement().use {
            compose.clickText("下次再说")  // the e-signature popup of the detail
            compose.clickText("展开菜单")
            compose.clickText("流程化报销（企业版）")
            compose.awaitText("已帮您预先检出潜在问题，请核对")  // the precheck: the fapiaos have no files
            compose.onAllNodes(hasClickAction()).onLast().performClick()  // its close icon: on to the team flow
            compose.awaitText("星河科技/默认报销流程")  // the team's work rule, chosen for it
            compose.clickText("提交")
            repeat(100) { if (backend.log.none { "团队报销 提交 reim=${reimbursement.id}" in it }) Thread.sleep(50) }
            compose.clickText("报销流程中")  // the status row of the menu: 提交 → 审批中 → 收款
            assertTrue("审批中" in compose.awaitText("撤回报销"))
            compose.clickText("撤回报销")
            compose.clickText("撤回")
            repeat(100) { if (backend.log.none { "团队报销 撤回 reim=${reimbursement.id}" in it }) Thread.sleep(50) }
            compose.awaitText("报销完成后请标记为已报销")  // the menu's header is the plain status again
            assertTrue("报销流程中" !in compose.screenText())
        }
    }

    /** The precheck dialog, open when the detail is recreated (a configuration change), is shown again. */
    @Test
    fun thePrecheckIsShownAgainWhenTheDetailIsRecreated() {
        openReimbursement().use {
            compose.clickText("下次再说")
            compose.clickText("展开菜单")
            compose.clickText("流程化报销（企业版）")
            compose.awaitText("已帮您预先检出潜在问题，请核对")
            it.recreate()
            compose.awaitText("已帮您预先检出潜在问题，请核对")
        }
    }

    /** The 流程化报销 dialog, open when the detail is recreated (a configuration change), and the 选择报销机构/流程 dialog over it, are closed, not left empty. */
    @Test
    fun theTeamFlowDialogIsClosedWhenTheDetailIsRecreated() {
        openReimbursement().use {
            compose.clickText("下次再说")
            compose.clickText("展开菜单")
            compose.clickText("流程化报销（企业版）")
            compose.awaitText("已帮您预先检出潜在问题，请核对")
            compose.onAllNodes(hasClickAction()).onLast().performClick()
            compose.clickText("星河科技/默认报销流程")
            assertClosedWhenRecreated<CropSelectionDialog>(it, "选择报销机构/流程")
            val shown = compose.screenText()
            assertFalse(shown.toString(), "流程化报销" in shown)
            it.onActivity { a -> assertTrue(a.supportFragmentManager.fragments.none { f -> f is ProcessOrientedReimbursementDialog }) }
        }
    }

    /** The member's phone submits the reimbursement to the team. */
    private fun submitToTeam(token: String = synchronized(backend.store) { backend.store.newSession(user).token }) {
        (URL("${backend.baseUrl}/api/v2/reimbursements/team/reim/submit").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("authorization", token)
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("{\"reim_id\":${reimbursement.id},\"company_id\":${user.companyId}}".toByteArray()) }
            assertTrue(inputStream.use { String(it.readBytes()) }.startsWith("{\"code\":1"))
        }
    }

    /** The reimbursement rejected by the team with a reason, seen on the status row, re-submitted through RelaunchDialog. */
    @Test
    fun aRejectedReimbursementIsSubmittedAgain() {
        submitToTeam()
        backend.rejectTeamReimbursement(reimbursement.id, "缺少行程单")
        openReimbursement().use {
            compose.clickText("下次再说")
            compose.clickText("展开菜单")
            assertTrue("被驳回" in compose.awaitText("报销流程中"))  // the status row: 提交 → 被驳回 → 收款
            compose.clickText("报销流程中")
            compose.awaitText("重新发起")  // the flow dialog is open (the status row also shows 被驳回)
            compose.clickText("被驳回")  // the approval step: its approver's remark
            compose.awaitText("审批意见\n缺少行程单")
            compose.clickText("重新发起")
            compose.clickText("确认发起")
            val submitted = "团队报销 提交 reim=${reimbursement.id}"
            repeat(100) { if (backend.log.count { submitted in it } < 2) Thread.sleep(50) }
            assertEquals(2, backend.log.count { submitted in it })
            compose.awaitText("审批中")
        }
    }

    /** The step being approved is shared to its approver on WeChat, which the SDK answers is not installed here. */
    @Test
    fun theStepBeingApprovedIsSharedToWeChat() {
        WxShare.register(app)  // as the app's start does for a user who agreed to the terms (this Application started before)
        submitToTeam()
        openReimbursement().use {
            compose.clickText("下次再说")
            compose.clickText("展开菜单")
            compose.clickText("报销流程中")
            compose.clickText("提醒Ta>")
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals("请先安装微信", latestToast())
        }
    }

    /** The team reimbursement's PDF collection, opened by its route, made of its fapiaos and their attachments. */
    @Test
    fun thePdfCollectionOfATeamReimbursementIsGeneratedFromItsRoute() {
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val token = synchronized(backend.store) {
            val s = backend.store
            listOf("甲饭店", "乙酒店", "甲饭店小票").forEach { s.objects["files/$it.png"] = Store.StoredObject(png, "image/png", s.now()) }
            reimbursement.fapiaoIds.map { s.fapiaos.getValue(it) }.forEachIndexed { i, f ->
                val name = f.bean.seller_name!!
                f.bean = f.bean.copy(file = s.fileBean("files/$name.png", "$name.png", "png", png.size.toLong()),
                    receipts = if (i == 0) arrayListOf(ReceiptBean(id = 1, url = "files/${name}小票.png", formatted_url = s.objectUrl("files/${name}小票.png"), type = "image/png")) else null)
            }
            s.newSession(user).token
        }
        submitToTeam(token)

        Router.withApi(RouterApi::class.java).toPDFCollection(app, reimbursement.id, true)  // what a push click does
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PDFCollectionActivity::class.java.name, started.component!!.className)
        ActivityScenario.launch<PDFCollectionActivity>(started).use {
            compose.clickText("确定")  // the print settings of the team reimbursement
            val logged = "团队报销 PDF合集 reim=${reimbursement.id} 发票=${reimbursement.fapiaoIds}"
            repeat(100) { if (backend.log.none { logged in it }) { compose.waitForIdle(); Thread.sleep(100) } }
            assertTrue(backend.log.toString(), backend.log.any { logged in it })
            // the PDF: the reimbursement form, then both fapiaos' files and the first one's receipt
            val pdf = File(PathUtils.getInternalAppFilesPath(), "fapiao/usercontent/files/reimbursements/attachments/${reimbursement.id}.pdf")
            assertEquals(4, PdfReader(pdf.readBytes()).numberOfPages)
            compose.awaitText("${reimbursement.title}.pdf")  // its preview
        }
        // opened again, the page lists the collection made
        Router.withApi(RouterApi::class.java).toPDFCollection(app, reimbursement.id, false)
        ActivityScenario.launch<PDFCollectionActivity>(shadowOf(app).nextStartedActivity).use {
            compose.awaitText(reimbursement.title)
        }
    }
}
