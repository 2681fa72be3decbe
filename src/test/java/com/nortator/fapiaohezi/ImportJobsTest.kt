package com.nortator.fapiaohezi

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import backend.Store
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.utils.DoubleUtils
import com.nortator.fapiaohezi.email.inbox.InboxActivity
import com.nortator.fapiaohezi.imageselector.AppScanActivity
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.WXInfo
import com.nortator.fapiaohezi.network.response.WXUserInfo
import com.nortator.fapiaohezi.qrcode.QRCodeScanActivity
import com.nortator.fapiaohezi.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import share.wechat.WxApiSender

/**
 * Import jobs: a PDF picked from the phone's files (home 更多 → 手机文件夹导入) is uploaded and imported as a fapiao;
 * a fapiao photographed with the scanner (拍照); a picture picked in the gallery; a PDF shared in from
 * another app; WeChat chat files (VIP and 50 at most); the WeChat card package; SMS text; a QR code.
 * The phone's gallery (MediaStore) and WeChat are other apps: test doubles ([PhoneGallery], the SDK's IWXAPI).
 */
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
        // Both are runtime permissions, granted here as the user would have granted them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
    }

    /** A small PDF in the app's cache, offered as the system file picker offers it: a content Uri. */
    private fun pdfInCache(name: String): Pair<Uri, ByteArray> {
        // Every PDF has the same bytes, so only [name] tells the imports apart. The assertions
        // read the seller and the amount back from that name.
        val bytes = "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".toByteArray()
        val file = File(app.cacheDir, name).apply { writeBytes(bytes) }
        // FileProvider keeps the roots it found in a static cache; Robolectric gives every test a new data dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The authority must be the manifest's provider authority, "<package>.fileprovider".
        return FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file) to bytes
    }

    /** Opens 更多 → 手机文件夹导入 on the home screen and answers the document picker with [uri]. */
    private fun pickFile(scenario: ActivityScenario<MainActivity>, uri: Uri) {
        compose.clickText(app.getString(R.string.more))
        compose.clickText("手机文件夹导入")
        // Runs the click's pending work so the picker intent has been started.
        shadowOf(Looper.getMainLooper()).idle()
        scenario.onActivity { home ->
            val picker = shadowOf(home).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            assertEquals(picker.intent, shadowOf(app).nextStartedActivity)  // answered here: not an activity a test follows next
            // RESULT_OK with the Uri as data answers the picker as if the user chose the file.
            shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    private fun qrPicture(text: String): Bitmap {
        // A 400×400 module matrix, matching the size PhoneGallery reports.
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        // Pixels are row-major: index it is x = it % width, y = it / width.
        val pixels = IntArray(m.width * m.height) { if (m[it % m.width, it / m.width]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, m.width, m.height, Bitmap.Config.ARGB_8888)
    }

    /** A fapiao's QR code (数电票 24442000000123456789, ¥128.50, 2024-05-12), as a photo or picture of the fapiao shows it. */
    private fun fapiaoPicture() = qrPicture("01,32,,24442000000123456789,128.50,20240512,,B7C9")

    /** [picture] as the one picture in the phone's gallery ([PhoneGallery]). */
    private fun pictureInGallery(picture: Bitmap) {
        // The file must exist and be readable, because PhoneGallery serves its path and length.
        PhoneGallery.picture = File(app.filesDir, "DCIM/IMG_0001.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Registered under MediaStore's authority, so the picker's gallery queries reach
        // PhoneGallery.
        Robolectric.setupContentProvider(PhoneGallery::class.java, MediaStore.AUTHORITY)
        // PictureSelector ignores an opening within 600 ms of the last (a static on SystemClock, which Robolectric resets each test)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
    }

    /** Picks the gallery's one picture in the picture selector (PictureSelector) the app opened. */
    private fun pickInGallery() = ActivityScenario.launch<PictureSelectorSupporterActivity>(shadowOf(app).nextStartedActivity).use { gallery ->
        var grid: RecyclerView? = null
        // Waits up to about 10 s for the grid to fill. grid!! throws if the selector has no
        // recycler.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            gallery.onActivity { grid = it.findViewById(com.luck.picture.lib.R.id.recycler) }
            if (grid!!.childCount == 0) Thread.sleep(100)
        }
        gallery.onActivity {
            // Checks the first item, then confirms the selection.
            grid!!.getChildAt(0).findViewById<View>(com.luck.picture.lib.R.id.btnCheck).performClick()
            it.findViewById<View>(com.luck.picture.lib.R.id.ps_complete_select).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** WeChat (another app): the SDK's IWXAPI doubled; when WeChat returns to the app (WXEntryActivity) it answers the last request. */
    private fun wechatAnswers(answer: (BaseReq) -> BaseResp): MutableList<BaseReq> {
        val sent = mutableListOf<BaseReq>()
        // sendReq records the request and handleIntent answers the last one. Every other method
        // answers true, so only boolean methods may be called on this proxy.
        WxApiSender.api = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            when (method.name) {
                "sendReq" -> sent.add(args[0] as BaseReq)
                "handleIntent" -> (args[1] as IWXAPIEventHandler).onResp(answer(sent.last())).let { true }
                else -> true  // isWXAppInstalled
            }
        } as IWXAPI
        return sent
    }

    /** Waits for the app to send WeChat a request, then comes back from WeChat. */
    private fun backFromWechat(sent: List<BaseReq>) {
        // Waits up to about 10 s for the request before returning from WeChat.
        repeat(100) { if (sent.isEmpty()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        // Launching WXEntryActivity stands for WeChat handing control back. Its handleIntent goes
        // to the proxy.
        ActivityScenario.launch(WXEntryActivity::class.java).close()
    }

    private fun clickButton(activity: Activity, text: String) = ArrayList<View>().also {
        // Exactly one Button may carry [text]; single() throws otherwise.
        activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.filterIsInstance<Button>().single().performClick()

    /** 拍照 opens the scanner; the page it photographs (the system camera's picture) is uploaded and imported. */
    @Test
    fun aPagePhotographedWithTheScannerIsImported() {
        ActivityScenario.launch(MainActivity::class.java).use { home ->
            compose.clickText(app.getString(R.string.take_photos_camera))
            ActivityScenario.launch<AppScanActivity>(shadowOf(app).nextStartedActivity).use { scanner ->
                scanner.onActivity {
                    clickButton(it, "拍照")
                    val camera = shadowOf(it).nextStartedActivityForResult
                    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
                    // The camera's answer: the picture in the "data" extra.
                    shadowOf(it).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", fapiaoPicture()))
                }
            }
            home.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)  // back from the scanner
            compose.awaitText("128.50")
            val f = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.number == "24442000000123456789" }.bean }
            // The photo comes back stored as jpg; the gallery picture in the next test stays png.
            assertEquals("2024-05-12" to "jpg", f.date to f.file?.type)
        }
    }

    /**
     * A PDF picked on the phone is uploaded and listed; after the import the home opens 其他导入记录. Picked again,
     * the second import's record lists its duplicate (1张已存在) under the first's; the record's detail lists the file
     * as 已存在, and the fapiao is stored once.
     */
    @Test
    fun aPdfFromThePhoneIsUploadedListedAndRecordedWithItsDuplicate() {
        val (uri, bytes) = pdfInCache("丁餐饮有限公司_¥88.50.pdf")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.awaitText("甲饭店")
            pickFile(scenario, uri)
            val shown = compose.awaitText("丁餐饮有限公司")
            assertTrue(shown.toString(), shown.any { "88.5" in it })
            // The uploaded file's URL on the backend, whose bytes must equal the picked PDF.
            val url = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.seller_name == "丁餐饮有限公司" }.bean.file!!.url!! }
            assertArrayEquals(bytes, backend.objectBytes(url))
            // After the first import, the home opens the import records.
            assertEquals(InboxActivity::class.java.name, await("the records opened") { shadowOf(app).nextStartedActivity }.component?.className)
            // The same Uri picked again makes a duplicate import.
            pickFile(scenario, uri)
            launchStarted().use {
                val records = compose.awaitText(app.getString(R.string.already_existing_count, "1"))
                // Two records, one for each pick.
                assertEquals(listOf("手机文件夹导入", "手机文件夹导入"), records.filter { it == "手机文件夹导入" })
                assertTrue(records.toString(), app.getString(R.string.received_invoice_count, "1") in records)
                compose.clickText(app.getString(R.string.already_existing_count, "1"))
                launchStarted().use { detail ->
                    compose.awaitText("其他导入记录详情")
                    // The record detail lists its files only after its WebView reports the page
                    // finished.
                    pageLoaded(detail)
                    compose.awaitText(app.getString(R.string.attachment_status_duplicated))
                    compose.awaitText("来源：文件导入")
                }
            }
        }
        // The duplicate did not create a second fapiao.
        assertEquals(1, synchronized(backend.store) { backend.store.fapiaos.values.count { it.userId == user.id && it.bean.seller_name == "丁餐饮有限公司" } })
    }

    /** The import record's page, a WebView that Robolectric does not render, has loaded: the detail then lists its files. */
    private fun pageLoaded(detail: ActivityScenario<Activity>) {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = await("the record's page") { var found: WebView? = null; detail.onActivity { found = find(it.window.decorView) }; found }
        // Robolectric does not load pages, so onPageFinished is called by hand.
        detail.onActivity { shadowOf(web).webViewClient.onPageFinished(web, null) }
    }

    /** A free user whose yearly quota is used up meets the home's quota banner and its dialog. */
    @Test
    fun aFullQuotaShowsTheAbnormalCountDialog() {
        // 100 added plus the one from setup gives 101, over the free yearly 100.
        synchronized(backend.store) { repeat(100) { backend.store.addFapiao(user, FapiaoBean(seller_name = "乙商店", total_amount = "1.00")) } }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("此账号发票数量异常")
        }
    }

    /** The server's yearly quota of a free user refuses a file when the quota filled up after the home screen loaded. */
    @Test
    fun theServerRefusesAFileOverTheFreeQuotaWithItsMessage() {
        // 98 added plus the setup's fapiao makes 99. The home must load while the count is still
        // under 100.
        synchronized(backend.store) { repeat(98) { backend.store.addFapiao(user, FapiaoBean(seller_name = "乙商店", total_amount = "1.00")) } }
        val (uri, _) = pdfInCache("戊餐饮有限公司_¥20.00.pdf")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            repeat(100) { compose.awaitText("待报销").let { if (it[it.indexOf("待报销") + 1] != "99") Thread.sleep(100) } }
            // The 100th fapiao arrives after the home loaded, so only the server can refuse the
            // pick.
            synchronized(backend.store) { backend.store.addFapiao(user, FapiaoBean(seller_name = "己邮件", total_amount = "5.00")) }
            pickFile(scenario, uri)
            repeat(100) { if (latestToast() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            assertEquals("免费版存储空间为100张/年，您今年已导入100张，升级会员可解锁更多存储空间", latestToast())
            // Still 100: the refused file was not stored.
            assertEquals(100, synchronized(backend.store) { backend.store.fapiaos.values.count { it.userId == user.id } })
        }
    }

    /** Another app shares a PDF with 发票盒子 (ACTION_SEND); the splash hands it to the home, which imports it. */
    @Test
    fun aPdfSharedFromAnotherAppIsImported() {
        val (uri, bytes) = pdfInCache("庚酒店有限公司_¥366.00.pdf")
        // The share targets the splash, as the system share sheet would.
        val share = Intent(app, com.nortator.fapiaohezi.splash.SplashActivity::class.java).setAction(Intent.ACTION_SEND)
            .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri)
        ActivityScenario.launch<com.nortator.fapiaohezi.splash.SplashActivity>(share).close()
        // The home is launched from the intent the splash started, with the shared Uri passed on.
        ActivityScenario.launch<MainActivity>(shadowOf(app).nextStartedActivity).use {
            val shown = compose.awaitText("庚酒店有限公司")
            assertTrue(shown.toString(), shown.any { "366" in it })
            val url = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.seller_name == "庚酒店有限公司" }.bean.file!!.url!! }
            assertArrayEquals(bytes, backend.objectBytes(url))
        }
    }

    /** 相册图片导入 opens the scanner on the gallery; the picture picked there is uploaded and imported. */
    @Test
    fun aPicturePickedInTheGalleryIsImported() {
        pictureInGallery(fapiaoPicture())
        ActivityScenario.launch(MainActivity::class.java).use { home ->
            compose.clickText(app.getString(R.string.more))
            compose.clickText("相册图片导入")
            ActivityScenario.launch<AppScanActivity>(shadowOf(app).nextStartedActivity).use { pickInGallery() }
            home.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)  // back from the scanner
            compose.awaitText("128.50")
            val f = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.number == "24442000000123456789" }.bean }
            assertEquals("2024-05-12" to "png", f.date to f.file?.type)
        }
    }

    /** 短信/网址识别 reads a fapiao SMS's numbers into a fapiao, then the import log opens. */
    @Test
    fun smsTextWithAFapiaosNumbersIsRecognisedAndImported() {
        ActivityScenario.launch(MainActivity::class.java).use { home ->
            compose.clickText(app.getString(R.string.more))
            compose.clickText("短信/网址识别")
            compose.awaitText(app.getString(R.string.recognize_text))
            compose.onNode(hasSetTextAction()).performTextInput(
                "【壬酒店】您的电子发票已开具，销售方名称：壬酒店有限公司，发票号码：24442000000987654321，开票日期：2024年06月01日，价税合计：¥256.00"
            )
            compose.clickText(app.getString(R.string.recognize_text))
            repeat(100) { if (latestToast() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            val f = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.number == "24442000000987654321" }.bean }
            assertEquals(listOf("壬酒店有限公司", "256.00", "2024-06-01"), listOf(f.seller_name, f.total_amount, f.date))
            home.onActivity { assertEquals(InboxActivity::class.java.name, shadowOf(it).nextStartedActivity.component?.className) }
        }
    }

    /** 二维码扫码收票: a picture with a fapiao's QR code (its download link) is decoded; the linked PDF is imported, then the inbox opens. */
    @Test
    fun aQrCodePictureIsDecodedAndItsFapiaoImported() {
        // Only the PDF bytes are needed; the file name comes from the link.
        val (_, bytes) = pdfInCache("x.pdf")
        val name = "辛餐饮有限公司_¥66.00.pdf"
        val link = synchronized(backend.store) {  // the seller's e-fapiao platform, here the stand-in's bucket, serves the PDF
            backend.store.objects["platform/$name"] = Store.StoredObject(bytes, "application/pdf", backend.store.now())
            backend.store.objectUrl("platform/$name")  // percent-encoded by the store
        }
        pictureInGallery(qrPicture(link))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText(app.getString(R.string.more))
            compose.clickText("二维码扫码收票")
            ActivityScenario.launch<QRCodeScanActivity>(shadowOf(app).nextStartedActivity).use { scan ->
                scan.onActivity { it.findViewById<View>(R.id.iv_gallery).performClick() }
                pickInGallery()
                var inbox: Intent? = null
                // Polls up to about 10 s for the scanner to start the inbox.
                repeat(100) { if (inbox == null) { shadowOf(Looper.getMainLooper()).idle(); scan.onActivity { inbox = shadowOf(it).nextStartedActivity }; Thread.sleep(100) } }
                assertEquals(InboxActivity::class.java.name, inbox?.component?.className)
            }
            val f = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.seller_name == "辛餐饮有限公司" }.bean }
            assertEquals("66.00", f.total_amount)
            assertArrayEquals(bytes, backend.objectBytes(f.file!!.url!!))
        }
    }

    /** 微信聊天记录导入: 51 files from the WeChat mini-program: a free user gets the VIP dialog, a VIP is refused (50 at most). */
    @Test
    fun fiftyOneWechatFilesAreRefusedAndAFreeUserGetsTheVipDialog() {
        // 51 file entries as a JSON array: one over the 50 allowed.
        val files = (1..51).joinToString(",", "[", "]") { """{"url":"fapiao/usercontent/files/wx$it.pdf","name":"wx$it.pdf"}""" }
        fun sendFromWechat() {
            val sent = wechatAnswers { WXLaunchMiniProgram.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; extMsg = files } }
            compose.clickText(app.getString(R.string.more))
            compose.clickText("微信聊天记录导入")
            backFromWechat(sent)
            assertTrue((sent.single() as WXLaunchMiniProgram.Req).path.contains("pick_pdf_info"))
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("甲饭店")
            sendFromWechat()
            compose.awaitText("解锁批量导入文件")
        }
        // The same user turns VIP before the second home, which must then meet the 50-file limit
        // instead of the VIP dialog.
        backend.makeVip(user.id)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("甲饭店")
            sendFromWechat()
            repeat(100) { if (latestToast() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            assertEquals("最多可导入50个附件/次", latestToast())
        }
        // Only the setup's fapiao is stored: none of the 51 was imported.
        assertEquals(1, synchronized(backend.store) { backend.store.fapiaos.values.count { it.userId == user.id } })
    }

    /** 微信票夹拉取: the fapiaos chosen in WeChat's card package are fetched with WeChat's card API and imported, and the import recorded. */
    @Test
    fun theWechatCardPackagesFapiaosAreImported() {
        val card = synchronized(backend.store) {
            backend.store.addWechatCard("癸科技有限公司", WXUserInfo(
                25600, "丁公司", 1717200000, "24442000000555666777", "", listOf(WXInfo("住宿服务", 1, "晚", 241.51)), 24151, 1449,
                null, null, "INVOICE_REIMBURSE_INIT", null, "91440300MA5XXXXX1X", null, null, "91440300MA5YYYYY2Y", null, null, null, null, null,
            ))
        }
        val sent = wechatAnswers {
            ChooseCardFromWXCardPackage.Resp().apply {
                errCode = BaseResp.ErrCode.ERR_OK
                // Names the card the backend holds, as WeChat's card package returns it.
                cardItemList = """[{"card_id":"${card.cardId}","encrypt_code":"${card.encryptCode}","app_id":"${WxApiSender.APP_ID}"}]"""
            }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.clickText(app.getString(R.string.more))
            compose.clickText("微信票夹拉取")
            backFromWechat(sent)
            val shown = compose.awaitText("癸科技有限公司")
            assertTrue(shown.toString(), shown.any { "256.00" in it })
            val f = synchronized(backend.store) { backend.store.fapiaos.values.single { it.userId == user.id && it.bean.number == "24442000000555666777" }.bean }
            assertEquals(listOf("丁公司", "2024-06-01", "241.51"), listOf(f.company_name, f.date, f.pretax_amount))
            // The import record opened by the home must list one received fapiao.
            launchStarted().use {  // 其他导入记录, opened by the home: the import's record
                assertTrue(app.getString(R.string.received_invoice_count, "1") in compose.awaitText("微信票夹拉取"))
            }
        }
    }

    /** The phone's media store (MediaStore) as the gallery picker pages through it: one picture, [picture]. */
    class PhoneGallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * This query always answers with the first page.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) = rows(projection, 0)
        override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, cancel: CancellationSignal?) =
            rows(projection, queryArgs?.getString(ContentResolver.QUERY_ARG_SQL_LIMIT)?.substringAfter("offset ")?.toIntOrNull() ?: 0)
        private fun rows(projection: Array<String>?, offset: Int) = MatrixCursor(projection).apply {
            val f = picture!!
            // A null projection or an unset picture throws here.
            if (offset == 0) addRow(projection!!.map<String, Any> {
                when (it) {
                    MediaStore.MediaColumns.DATA -> f.path
                    MediaStore.MediaColumns.MIME_TYPE -> "image/png"
                    MediaStore.MediaColumns.SIZE -> f.length()
                    MediaStore.MediaColumns.DISPLAY_NAME -> f.name
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> "Camera"
                    // 400 matches the 400×400 QR picture.
                    MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT -> 400
                    else -> 1  // _id, bucket_id, date_added, duration, orientation
                }
            })
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Static because Robolectric creates the provider itself. Tests set it in
             * pictureInGallery before registering the provider.
             */
            var picture: File? = null
        }
    }
}
