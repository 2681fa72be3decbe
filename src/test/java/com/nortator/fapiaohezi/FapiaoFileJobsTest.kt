package com.nortator.fapiaohezi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.nortator.fapiaohezi.talvelio.TalveLioActivity
import coil.imageLoader
import com.lowagie.text.pdf.PRStream
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfReader
import com.nortator.fapiaohezi.network.response.FapiaoBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/** Jobs on the fapiao detail (TalveLioActivity) of a fapiao opened from the home list: its file, its XML, 查验. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class FapiaoFileJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private lateinit var fapiao: Store.Fapiao
    private val xmlKey = "fapiao/usercontent/files/甲饭店.xml"
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /** A free user signed in earlier with one e-fapiao whose image and XML are stored objects of the stand-in's bucket. */
    @Before
    fun signedInUserWithAFapiao() {
        user = TestBackend.signedInUser()
        phoneWithFreeStorage()
        synchronized(backend.store) {
            val s = backend.store
            val key = "fapiao/usercontent/files/甲饭店.png"
            s.objects[key] = Store.StoredObject(png, "image/png", s.now())
            s.objects[xmlKey] = Store.StoredObject("<EInvoice><SellerName>甲饭店</SellerName></EInvoice>".toByteArray(), "application/xml", s.now())
            fapiao = s.addFapiao(user, FapiaoBean(seller_name = "甲饭店", total_amount = "30.00", reimbursed_status = "0", status = "1",
                file = s.fileBean(key, "甲饭店.png", "png", png.size.toLong()), xml_path = s.objectUrl(xmlKey)))
        }
    }

    /** The detail's own toast when it opens: its memo effect saves a fapiao whose memo is unset (first commit's TalveLioComponents). */
    private val savedOnOpening get() = app.getString(R.string.fapiao_update_success)

    /** Opens the fapiao from the home list and runs [block] on its detail screen. */
    private fun openDetail(block: (ActivityScenario<Activity>) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText("甲饭店")
            launchStarted().use { detail ->
                // the detail shows its file card before it has read the fapiao: until then the card's image is the upload button
                await("the fapiao read") { var url: String? = null; detail.onActivity { url = (it as TalveLioActivity).detailViewModel.fapiaoBean?.file?.formatted_url }; url }
                block(detail)
            }
        }
    }

    /** Clicks the first clickable without text or description below [text] (the detail's images are blank placeholders). */
    private fun clickImageBelow(text: String) {
        compose.awaitText(text)
        val nodes = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val top = nodes.last { text in it.config.getOrNull(SemanticsProperties.Text)?.joinToString().orEmpty() }.boundsInRoot.bottom
        val image = nodes.first {
            it.boundsInRoot.top >= top && it.config.getOrNull(SemanticsProperties.Text) == null &&
                it.config.getOrNull(SemanticsProperties.ContentDescription) == null
        }
        compose.onAllNodes(hasClickAction())[nodes.indexOf(image)].performClick()
    }

    /** The fapiao's picture opens the preview; its menu's 裁剪/旋转 downloads the file and hands it to the share sheet. */
    @Test
    fun theFapiaoFileIsSharedAsAContentUriOfItsStoredBytes() = openDetail {
        clickImageBelow("展开")
        launchStarted().use {                       // the detail's preview opener
            launchStarted().use {                   // ImagePreviewActivity
                compose.awaitText("1/1")
                compose.onAllNodes(hasContentDescription("more")).onLast().performClick()
                compose.clickText("裁剪/旋转")
                val chooser = await("the share sheet") { shadowOf(app).nextStartedActivity }
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Intent.ACTION_SEND, send.action)
                val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
                assertEquals("content", uri.scheme)
                assertArrayEquals(png, app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
            }
        }
    }

    /** The preview menu's 导出为PDF of the fapiao's picture hands the share sheet a PDF of the stored picture; its 保存到相册 puts that picture in the phone's gallery. */
    @Test
    fun thePictureIsExportedAsAPdfAndSavedToTheGallery() = openDetail {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("emulated/0")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        Robolectric.setupContentProvider(PhonePictures::class.java, MediaStore.AUTHORITY)
        clickImageBelow("展开")
        launchStarted().use {                       // the detail's preview opener
            launchStarted().use {                   // ImagePreviewActivity
                compose.awaitText("1/1")
                val url = fapiao.bean.file!!.formatted_big_pic_url
                await("the stored picture loaded") { app.imageLoader.memoryCache?.keys?.any { it.key == url }?.takeIf { it } }
                compose.onAllNodes(hasContentDescription("more")).onLast().performClick()
                compose.clickText("导出为PDF")
                val chooser = await("the share sheet") { shadowOf(app).nextStartedActivity }
                val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
                val pdf = PdfReader(app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
                assertEquals(1, pdf.numberOfPages)
                assertEquals(40f to 20f, pdf.getPageSize(1).let { it.width to it.height })
                // its one picture: the stored 40×20 red one
                val images = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT)
                val image = PdfReader.getPdfObject(images.get(images.keys.single())) as PRStream
                assertEquals(40 to 20, image.getAsNumber(PdfName.WIDTH).intValue() to image.getAsNumber(PdfName.HEIGHT).intValue())
                assertEquals(List(40 * 20) { listOf(255, 0, 0) }, PdfReader.getStreamBytes(image).map { it.toInt() and 0xff }.chunked(3))
                // 保存到相册, on a phone with mounted storage whose user gave all-files access: the stored picture in its gallery
                compose.onAllNodes(hasContentDescription("more")).onLast().performClick()
                compose.clickText("保存到相册")
                assertEquals("已保存到下载目录", await("the toast") { latestToast()?.takeIf { it != savedOnOpening } })
                val saved = BitmapFactory.decodeFile(PhonePictures.pictures().single().path)
                assertEquals(40 to 20, saved.width to saved.height)
                val pixel = saved.getPixel(20, 10)  // red, within the JPEG's loss
                assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 250 && Color.green(pixel) < 5 && Color.blue(pixel) < 5)
            }
        }
    }

    /** The XML tile opens the XML preview; its menu's 删除, once confirmed, removes the XML on the stand-in; the fapiao opened again stays whole. */
    @Test
    fun theXmlIsDeletedOnTheStandInAfterTheConfirm() {
        openDetail {
            clickImageBelow("自动匹配")
            compose.awaitText("SellerName")
            compose.onAllNodes(hasClickAction()).onLast().performClick()   // the preview's more icon
            compose.clickText("删除")
            compose.waitForIdle()
            views().single { it.id == R.id.tv_cancel && (it as TextView).text == "删除" }.performClick()   // the confirm's 删除
            await("the XML deleted") { synchronized(backend.store) { fapiao.bean.xml_path == null }.takeIf { it } }
            assertNull(backend.objectBytes(xmlKey))
            assertEquals("删除 XML 成功", await("the toast") { latestToast()?.takeIf { it != savedOnOpening } })
        }
        // the fapiao opened again from a fresh home shows it whole; the home opened next still lists its seller and amount
        openDetail {
            await("the detail filled") { compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText), useUnmergedTree = true)
                .fetchSemanticsNodes().any { it.config[SemanticsProperties.EditableText].text == "30.00" }.takeIf { it } }
            compose.waitForIdle()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            val shown = compose.awaitText("甲饭店")
            assertTrue(shown.toString(), shown.any { "30.00" in it })
        }
        assertEquals("甲饭店/30.00", synchronized(backend.store) { "${fapiao.bean.seller_name}/${fapiao.bean.total_amount}" })
    }

    /** A user who turned 查验 on sees 未查验 on the fapiao; it opens the validate page of that fapiao, on the base URL, which shows it, and again when the detail is recreated. */
    @Test
    fun verifyOpensTheValidatePageOfThatFapiao() {
        synchronized(backend.store) { user.settings.addProperty("validate_enable", 1) }
        openDetail { detail ->
            compose.clickText("未查验")
            val web = await("the validate page") { views().filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl != null } }
            val url = shadowOf(web).lastLoadedUrl
            assertEquals("${backend.baseUrl}/webapp/validate/fapiao?from=app&fapiao_ids=${fapiao.id}", url)
            // what the stand-in serves there to the WebView, signed in by the cookie the app set: that fapiao and its state
            val page = (URL(url).openConnection() as HttpURLConnection).run {
                setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url))
                assertEquals(200, responseCode)
                inputStream.reader().readText()
            }
            assertTrue(page, "<li data-id=\"${fapiao.id}\">发票号码  | 甲饭店 | ￥30.00 | 未查验</li>" in page)
            detail.recreate()  // a configuration change: the page is loaded again, from the same URL
            assertEquals(url, await("the page reloaded") { views().filterIsInstance<WebView>().firstOrNull { it !== web }?.let { shadowOf(it).lastLoadedUrl } })
        }
    }
}
