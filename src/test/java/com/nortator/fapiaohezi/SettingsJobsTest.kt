package com.nortator.fapiaohezi

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.fapiao.detail.DisplayMode
import app.login.AccountStore
import backend.Store
import com.nortator.fapiaohezi.inittask.push.MfrMessageActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import com.nortator.fapiaohezi.vip.VIPActivity
import com.nortator.fapiaohezi.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import notification.PushCollectionRemindDialog
import org.junit.Assert.assertEquals
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import share.wechat.WxApiSender
import java.lang.reflect.Proxy

/** Settings, VIP, help, a push's click and behaviour events, for a signed-in free user. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private lateinit var fapiao: Store.Fapiao

    @Before
    fun signedInUserWithAFapiao() {
        user = TestBackend.signedInUser()
        fapiao = synchronized(backend.store) { addFapiao("甲饭店") }
    }

    private fun addFapiao(seller: String) = backend.store.addFapiao(user, FapiaoBean(seller_name = seller, total_amount = "30.00", reimbursed_status = "0"))

    private fun launchHome() = ActivityScenario.launch(MainActivity::class.java)

    private fun openProfile() {
        compose.awaitText("甲饭店")
        compose.onNodeWithContentDescription("user").performClick()
    }

    private fun back() = compose.onNodeWithContentDescription("close").performClick()

    /** The home style and the export file name chosen in 设置 are in effect when the app starts again. */
    @Test
    fun homeStyleAndExportFilenameStayAfterARestart() {
        launchHome().use {
            openProfile()
            compose.onNodeWithText("设置").performScrollTo().performClick()
            compose.clickText("首页样式")
            compose.clickText(DisplayMode.RICH.desc)
            back()
            compose.clickText("导出文件命名")
            compose.clickText("开票日期")
            back()
        }
        launchHome().use { scenario ->
            compose.awaitText("甲饭店")
            scenario.onActivity { assertEquals(DisplayMode.RICH, it.mainViewModel.displayMode) }
            compose.onAllNodesWithContentDescription("check")[0].performClick()
            compose.clickText("更多")
            compose.clickText("导出发票原件")
            compose.awaitText("序号-归类-价格-销方抬头-开票日期-尾缀")
        }
    }

    /** The VIP page shows the server's offer; buying goes to WeChat and its answer leaves the user free; once the server makes him VIP, an 11th fapiao can be checked. */
    @Test
    @Config(qualifiers = "h4000dp")
    fun buyingInWechatLeavesTheUserFreeUntilTheServerMakesHimVip() {
        val sent = mutableListOf<BaseReq>()
        val answer = WXLaunchMiniProgram.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; extMsg = "{}" }
        WxApiSender.api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            when (method.name) {
                "sendReq" -> sent.add(args[0] as BaseReq)
                "handleIntent" -> (args[1] as IWXAPIEventHandler).onResp(answer).let { true }
                else -> true
            }
        } as IWXAPI
        buyOnTheVipPage {
            compose.clickText("年度会员限时优惠")   // the server's offer (system/order_popup)
            assertTrue((sent.single() as WXLaunchMiniProgram.Req).path.startsWith("pages/fphz_payment/index?action=pay&month=12"))
            ActivityScenario.launch(WXEntryActivity::class.java).close()
            compose.awaitText("购买")
        }
        assertFalse(AccountStore.isVipActive)
        assertFalse(synchronized(backend.store) { backend.store.isVip(user) })

        backend.makeVip(user.id)
        synchronized(backend.store) { repeat(10) { addFapiao("商户$it") } }
        launchHome().use { scenario ->
            compose.awaitText("商户9")
            val checks = compose.onAllNodesWithContentDescription("check")
            repeat(11) { checks[it].performClick() }
            scenario.onActivity { assertEquals(11, it.fapiaoViewModel.fapiaoList.size) }
            assertTrue(AccountStore.isVipActive)
        }
    }

    /** The purchase's second confirmation, open when the VIP page is recreated (a configuration change), is closed, not left without the server's offer. */
    @Test
    @Config(qualifiers = "h4000dp")
    fun thePurchaseConfirmationIsClosedWhenTheVipPageIsRecreated() {
        buyOnTheVipPage { vip ->
            compose.awaitText("再次确认购买选项？")
            vip.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = compose.screenText()
            assertFalse(shown.toString(), "再次确认购买选项？" in shown)
        }
    }

    /** 设置 → 消息提醒 → 定期提醒收集发票 opens the reminder periods; recreated, that sheet is closed, not left to drop the period picked. */
    @Test
    fun theReminderPeriodsAreClosedWhenTheHomeIsRecreated() {
        synchronized(backend.store) { user.settings = backend.store.defaultSettings(user) }  // 每周日提醒, as the server gives a new user
        launchHome().use {
            openProfile()
            compose.onNodeWithText("设置").performScrollTo().performClick()
            compose.clickText(app.getString(R.string.push_setting))
            compose.clickText("定期提醒收集发票")
            assertClosedWhenRecreated<PushCollectionRemindDialog>(it, "定期提醒时间为当日20:00")
        }
    }

    /** From the home's profile, 立即开通 opens the VIP page; once the server's offers are in, 购买; then [block] on the page. */
    private fun buyOnTheVipPage(block: (ActivityScenario<Activity>) -> Unit) {
        launchHome().use {
            openProfile()
            compose.clickText("立即开通")
            launchStarted().use { vip ->
                await("the server's offers") { var offers: Any? = null; vip.onActivity { offers = (it as VIPActivity).viewModel.getOrderPopup() }; offers }
                compose.mainClock.advanceTimeBy(3000)   // the purchase sheet slides up
                compose.clickText("购买")
                block(vip)
            }
        }
    }

    /** 更多 → 第三方应用导入 opens its tutorial page in the app's web view. */
    @Test
    fun aHelpLinkOpensItsPage() {
        launchHome().use {
            compose.awaitText("甲饭店")
            compose.clickText(app.getString(R.string.more))
            compose.clickText("第三方应用导入")
            launchStarted().use {
                compose.awaitText(app.getString(R.string.tutorials))
                val web = await("the tutorial page") { views().filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl != null } }
                assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/s/wVQpzOb79"))
            }
        }
    }

    /** A push notification's click opens the fapiao it names. */
    @Test
    fun aPushClickOpensTheFapiaoItNames() {
        val body = """{"body":{"title":"新发票","text":"甲饭店"},"extra":{"page_name":"fp/fapiao/detail","object_id":"${fapiao.id}"}}"""
        val click = Intent(app, MfrMessageActivity::class.java).putExtra("body", body)
        ActivityScenario.launch<MfrMessageActivity>(click).use {
            val detail = await("the detail opened") { shadowOf(app).nextStartedActivity }
            assertEquals(TalveLioActivity::class.java.name, detail.component!!.className)
            ActivityScenario.launch<Activity>(detail).use {
                await("the fapiao's seller") { compose.onAllNodes(hasText("甲饭店")).fetchSemanticsNodes().firstOrNull() }
            }
        }
    }

    /** Opening VIP from the profile is an event the stand-in keeps for the user. */
    @Test
    fun anEventReachesTheStandIn() {
        launchHome().use {
            openProfile()
            compose.clickText("立即开通")
            await("the event kept") { synchronized(backend.store) { backend.store.behaviours.firstOrNull { it.name == "用户信息|打开会员" } } }
                .let { assertEquals(user.id, it.userId) }
        }
    }
}
