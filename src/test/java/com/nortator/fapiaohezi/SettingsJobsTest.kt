package com.nortator.fapiaohezi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : StandInTest() {
    private lateinit var user: Store.User

    @Before
    fun signedIn() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) { backend.store.addFapiao(user, FapiaoBean(seller_name = "甲饭店", total_amount = "30.00", reimbursed_status = "0")); user.settings = backend.store.defaultSettings(user) }
    }

    private fun draw(step: String) {
        val windows = WindowManagerGlobal.getInstance()
        File("target/screens").mkdirs()
        windows.viewRootNames.map { windows.getRootView(it) }.filter { it.width > 0 && it.height > 0 }.forEachIndexed { i, view ->
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens/$step-$i.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun exploreVip() {
        val sent = mutableListOf<com.tencent.mm.opensdk.modelbase.BaseReq>()
        share.wechat.WxApiSender.api = java.lang.reflect.Proxy.newProxyInstance(com.tencent.mm.opensdk.openapi.IWXAPI::class.java.classLoader, arrayOf(com.tencent.mm.opensdk.openapi.IWXAPI::class.java)) { _, method, args ->
            when (method.name) {
                "sendReq" -> sent.add(args[0] as com.tencent.mm.opensdk.modelbase.BaseReq)
                else -> true
            }
        } as com.tencent.mm.opensdk.openapi.IWXAPI
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("甲饭店")
            compose.onNodeWithContentDescription("user").performClick()
            compose.clickText("立即开通")
            val next = org.robolectric.Shadows.shadowOf(app).nextStartedActivity
            println("NEXT: $next")
            ActivityScenario.launch<android.app.Activity>(next).use {
                Thread.sleep(1500)
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
                println("VIP: " + compose.screenText())
                draw("vip")
                compose.mainClock.advanceTimeBy(3000); compose.waitForIdle()
                it.onActivity { a -> println("WIN: " + a.window.decorView.width + "x" + a.window.decorView.height + " " + a.hasWindowFocus()) }
                println("BOUNDS: " + compose.onAllNodes(androidx.compose.ui.test.hasText("购买").or(androidx.compose.ui.test.hasText("开发票")).or(androidx.compose.ui.test.hasText("意见问卷"))).fetchSemanticsNodes().map { it.boundsInRoot to it.boundsInWindow })
                it.onActivity { a -> println("POPUP: " + (a as com.nortator.fapiaohezi.vip.VIPActivity).viewModel.getOrderPopup()) }
                compose.clickText("购买")
                Thread.sleep(500)
                println("VIP2: " + compose.screenText())
                draw("vip2")
                println("TOAST: " + latestToast()); println("SENT: " + sent.map { (it as? com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram.Req)?.path })
            }
        }
    }

    private fun back() { compose.onNodeWithContentDescription("close").performClick(); compose.waitForIdle() }
    private fun settings() = synchronized(backend.store) { user.settings.toString() }

    @Test
    fun explore() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("甲饭店")
            compose.onNodeWithContentDescription("user").performClick()
            compose.onNodeWithText("设置").performScrollTo().performClick()
            compose.awaitText("消息提醒")
            println("S0 " + settings())
            compose.clickText("消息提醒")
            Thread.sleep(500)
            println("PUSH: " + compose.screenText())
            val switches = compose.onAllNodes(androidx.compose.ui.test.isToggleable())
            println("SWITCHES " + switches.fetchSemanticsNodes().size)
            switches[0].performClick(); Thread.sleep(800); compose.waitForIdle()
            println("TOAST1 " + latestToast() + " " + settings())
            compose.clickText("每周日提醒"); Thread.sleep(500)
            println("DLG: " + compose.screenText())
            compose.clickText("每月最后一天提醒"); Thread.sleep(800); compose.waitForIdle()
            println("TOAST1b " + latestToast() + " " + settings())
            println("PUSH2: " + compose.screenText())
            draw("push")
            back()
            compose.clickText("自动关联附单"); Thread.sleep(500)
            println("REL: " + compose.screenText())
            draw("rel")
            val sw2 = compose.onAllNodes(androidx.compose.ui.test.isToggleable())
            println("SWITCHES2 " + sw2.fetchSemanticsNodes().size)
            if (sw2.fetchSemanticsNodes().isNotEmpty()) { sw2[0].performClick(); Thread.sleep(800); compose.waitForIdle() }
            println("TOAST2 " + latestToast() + " " + settings())
            back()
            compose.clickText("抬头自动校验"); Thread.sleep(500)
            println("TITLE: " + compose.screenText())
            back()
            compose.clickText("导出文件命名"); Thread.sleep(500)
            println("EXPORT: " + compose.screenText())
            compose.clickText("开票日期"); Thread.sleep(300)
            compose.clickText("价格"); Thread.sleep(300)
            back(); back()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("甲饭店")
            compose.onAllNodes(androidx.compose.ui.test.hasContentDescription("check"))[0].performClick()
            Thread.sleep(500)
            println("BATCH: " + compose.screenText())
            draw("batch")
            compose.clickText("更多"); Thread.sleep(500)
            println("MORE: " + compose.screenText())
            compose.clickText("导出发票原件"); Thread.sleep(500)
            println("ZIP: " + compose.screenText())
        }
    }
}
