package com.nortator.fapiaohezi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Job B14: a PDF picked from the phone's files (home 更多 → 手机文件夹导入) is uploaded and imported as a fapiao. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class ImportJobsTest : StandInTest() {
    private lateinit var user: Store.User

    /** A free user signed in earlier with one fapiao, who let the app read the phone's files. */
    @Before
    fun signedInUser() {
        user = TestBackend.signedInUser()
        synchronized(backend.store) { backend.store.addFapiao(user, FapiaoBean(seller_name = "甲饭店", total_amount = "30.00", reimbursed_status = "0")) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
    }

    /** A small PDF in the app's cache, offered as the system file picker offers it: a content Uri. */
    private fun pdfInCache(name: String): Pair<Uri, ByteArray> {
        val bytes = "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".toByteArray()
        val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
        // FileProvider keeps the roots it found in a static cache; Robolectric gives every test a new data dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        return FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file) to bytes
    }

    /** Opens 更多 → 手机文件夹导入 on the home screen and answers the document picker with [uri]. */
    private fun pickFile(scenario: ActivityScenario<MainActivity>, uri: Uri) {
        compose.clickText(app.getString(R.string.more))
        compose.clickText("手机文件夹导入")
        shadowOf(Looper.getMainLooper()).idle()
        scenario.onActivity { home ->
            val picker = shadowOf(home).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    @Test
    fun aPdfFromThePhoneIsUploadedAndListedAsAFapiao() {
        val (uri, bytes) = pdfInCache("丁餐饮有限公司_¥88.50.pdf")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.awaitText("甲饭店")
            pickFile(scenario, uri)
            val shown = compose.awaitText("丁餐饮有限公司")
            assertTrue(shown.toString(), shown.any { "88.5" in it })
            val url = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.seller_name == "丁餐饮有限公司" }.bean.file!!.url!! }
            assertArrayEquals(bytes, backend.objectBytes(url))
        }
    }

    /** The server's yearly quota of a free user refuses a file when the quota filled up after the home screen loaded. */
    @Test
    fun theServerRefusesAFileOverTheFreeQuotaWithItsMessage() {
        synchronized(backend.store) { repeat(98) { backend.store.addFapiao(user, FapiaoBean(seller_name = "乙商店", total_amount = "1.00")) } }
        val (uri, _) = pdfInCache("戊餐饮有限公司_¥20.00.pdf")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            repeat(100) { compose.awaitText("待报销").let { if (it[it.indexOf("待报销") + 1] != "99") Thread.sleep(100) } }
            synchronized(backend.store) { backend.store.addFapiao(user, FapiaoBean(seller_name = "己邮件", total_amount = "5.00")) }
            pickFile(scenario, uri)
            repeat(100) { if (latestToast() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            assertEquals("免费版存储空间为100张/年，您今年已导入100张，升级会员可解锁更多存储空间", latestToast())
            assertEquals(100, synchronized(backend.store) { backend.store.fapiaos.values.count { it.userId == user.id } })
        }
    }
}
