package com.nortator.fapiaohezi

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import androidx.test.core.app.ActivityScenario
import com.nortator.fapiaohezi.paymentmatch.PaymentMatchActivity
import com.nortator.fapiaohezi.paymentmatch.PaymentPendingScreenshotActivity
import backend.FapiaoFiles
import backend.Store
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.nortator.fapiaohezi.network.response.FapiaoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import permission.PermissionDialog
import java.io.File
import java.time.Duration

/**
 * 付款凭证自动关联: the phone's payment screenshots read, matched to the user's fapiaos by the server and
 * attached as receipts. The phone's media store is a test double ([PhonePictures]); a screenshot's text is in its own
 * pixels as a QR code, which the text recognizer's stand-in reads (ML Kit's native model does not run here).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class PaymentMatchJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private var dinnerId = 0L

    /** A free user signed in earlier with two fapiaos, who let the app read the phone's pictures. */
    @Before
    fun signedInUser() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) {
            dinnerId = backend.store.addFapiao(user, FapiaoBean(seller_name = "甲饭店", total_amount = "128.00", date = "2024-05-12", reimbursed_status = "0")).id
            backend.store.addFapiao(user, FapiaoBean(seller_name = "乙书店", total_amount = "45.50", date = "2024-05-20", reimbursed_status = "0"))
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // what a start on a phone has: the manifest's providers made (Robolectric makes them on first use)
        mlKitStarted()
        Robolectric.setupContentProvider(PhonePictures::class.java, MediaStore.AUTHORITY)
    }

    /** A payment screenshot in the phone's Pictures/Screenshots, its text held in its pixels as a QR code. */
    private fun screenshot(name: String, text: String) {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 600, 600, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val pixels = IntArray(m.width * m.height) { if (m[it % m.width, it / m.width]) Color.BLACK else Color.WHITE }
        File(PhonePictures.folder(), name).outputStream().use {
            Bitmap.createBitmap(pixels, m.width, m.height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** Waits for the screen to show exactly [text] (a count). */
    private fun awaitExactText(text: String) {
        repeat(100) { if (text !in compose.screenText()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        assertTrue(compose.screenText().toString(), text in compose.screenText())
    }

    /** 更多 → 付款凭证自动关联, still off: its intro, agreed to, and 开启自动匹配 tapped. */
    private fun startAutoMatchPayment() {
        compose.clickText(app.getString(R.string.more))
        compose.clickText("付款凭证自动关联")
        // the page reads the user's settings first: a tap before they arrive would be overwritten by them
        repeat(100) { if (backend.log.none { "设置 读取 user=${user.id}" in it }) Thread.sleep(50) }
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        compose.clickText(app.getString(R.string.auto_match_payment_agree))
        compose.clickText(app.getString(R.string.auto_match_payment_start))
    }

    @Test
    fun aMatchingScreenshotIsAttachedToItsFapiaoAndTheOtherIsListedAsPending() {
        screenshot("Screenshot_20240512_123005.png", "微信支付\n支付成功\n-128.00\n商户全称 甲饭店\n支付时间 2024年05月12日 12:30:05")
        screenshot("Screenshot_20240601_090000.png", "支付宝\n交易成功\n-66.00\n收款方 丙超市\n支付时间 2024-06-01 09:00:00")
        // 更多 → 付款凭证自动关联, still off: its intro; agreeing switches it on (a user setting on the server)
        ActivityScenario.launch(MainActivity::class.java).use {
            startAutoMatchPayment()
            repeat(100) { if (latestToast() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            assertEquals("开通成功，正在检测截图…", latestToast())
        }
        // the next start scans the screenshots; the home's 更多 card shows the one matched
        ActivityScenario.launch(MainActivity::class.java).use {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            awaitExactText("1")
            compose.clickText("1")
            compose.clickText("付款凭证自动关联")
            ActivityScenario.launch<PaymentMatchActivity>(shadowOf(app).nextStartedActivity).use {
                compose.awaitText("甲饭店")
                compose.clickText(app.getString(R.string.payment_match_action_match_all))
                compose.awaitText(app.getString(R.string.payment_match_title))
                assertEquals("1 条已确认", latestToast())
                val receipt = synchronized(backend.store) {
                    backend.store.fapiaos.getValue(dinnerId).bean.receipts.orEmpty().single().let { backend.store.objects.getValue(it.url!!).bytes }
                }
                assertTrue(FapiaoFiles.qrText(receipt)!!.contains("-128.00"))  // the WeChat screenshot, as the app saved it
                compose.clickText(app.getString(R.string.payment_match_how))
                ActivityScenario.launch<PaymentPendingScreenshotActivity>(shadowOf(app).nextStartedActivity).use { page ->
                    compose.awaitText(app.getString(R.string.payment_pending_screenshot))
                    assertFalse(app.getString(R.string.payment_pending_screenshot_empty) in compose.screenText())
                    page.onActivity { assertTrue(it.viewModel.scannedItems.single().ocrText!!.contains("-66.00")) }
                }
            }
        }
    }

    /** The pictures permission's explanation, open when the home is recreated (a configuration change), is closed, not left with the camera's texts. */
    @Test
    fun thePermissionExplanationIsClosedWhenTheHomeIsRecreated() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)  // the phone has not let the app read its pictures yet
        ActivityScenario.launch(MainActivity::class.java).use {
            startAutoMatchPayment()
            assertClosedWhenRecreated<PermissionDialog>(it, "开启截图相册访问权限")
            val shown = compose.screenText()  // nor is it left with the camera's texts
            assertFalse(shown.toString(), "开启相机、相册访问权限" in shown || "授权开启" in shown)
        }
    }
}
