package com.nortator.fapiaohezi

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import backend.Inbox
import com.nortator.fapiaohezi.email.import_log.ImportLogAttachmentActivity
import com.nortator.fapiaohezi.email.import_log.ImportLogDetailActivity
import backend.Store
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.lowagie.text.Document
import com.lowagie.text.Font
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.BaseFont
import com.lowagie.text.pdf.PdfWriter
import app.inbox.ui.InboxTab
import com.nortator.fapiaohezi.email.inbox.InboxActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.io.ByteArrayOutputStream
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Jobs on the e-mail inbox (收票箱) of a signed-in user, against the backend stand-in, whose mail server side
 * ([backend.BackendStandIn.deliverEmail]) delivers the e-mails: copying the receiving address, the inbox and
 * its trash, forwarding an e-mail, an attachment imported by hand, a fapiao behind a link, the alias.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
@RunWith(RobolectricTestRunner::class)
class InboxJobsTest : StandInTest() {
    private lateinit var user: Store.User
    private val address get() = backend.store.fapiaoEmail(user)

    @Before
    fun signedInUser() {
        user = TestBackend.signedInUser()
    }

    /** A PDF whose page prints [text] (as an e-fapiao's PDF prints its fields). */
    private fun pdf(text: String): ByteArray = ByteArrayOutputStream().also { out ->
        val font = Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12f)
        Document().apply { PdfWriter.getInstance(this, out); open(); add(Paragraph(text, font)); close() }
    }.toByteArray()

    private fun fapiaoPdf(seller: String, number: String, amount: String) = pdf(
        "电子发票（普通发票） 发票号码：$number 开票日期：2024年05月12日\n购买方名称：乙科技有限公司 销售方名称：$seller\n价税合计（大写）略 （小写）¥$amount"
    )

    private fun stored(seller: String) = synchronized(backend.store) {
        backend.store.fapiaos.values.singleOrNull { it.userId == user.id && it.bean.seller_name == seller }?.bean
    }

    /** The home's e-mail card (我的收票邮箱) opens the inbox. */
    private fun openInbox(): ActivityScenario<Activity> {
        compose.clickText(app.getString(R.string.fapiao_email))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(InboxActivity::class.java.name, started.component?.className)
        return ActivityScenario.launch(started)
    }

    /** An e-mail with a fapiao PDF is imported on arrival: its fapiao is on the home list, the e-mail in the inbox. */
    @Test
    fun anEmailsFapiaoIsOnTheHomeListAndTheEmailInTheInbox() {
        backend.deliverEmail(address, "invoice@seller.example", "您收到一张电子发票", "<p>附件为电子发票</p>",
            listOf("dzfp_24442000000111222333.pdf" to fapiaoPdf("戊餐饮有限公司", "24442000000111222333", "66.00")))
        ActivityScenario.launch(MainActivity::class.java).use {
            val shown = compose.awaitText("戊餐饮有限公司")
            assertTrue(shown.toString(), shown.any { "66.00" in it })
            openInbox().use {
                compose.awaitText("您收到一张电子发票")
                compose.awaitText(app.getString(R.string.received_invoice_count, "1"))
            }
        }
        assertEquals("24442000000111222333", stored("戊餐饮有限公司")?.number)
    }

    /** Starts the activity the app asked for last (Robolectric records it). */
    private fun follow(): ActivityScenario<Activity> = ActivityScenario.launch(shadowOf(app).nextStartedActivity)

    /** An e-mail the server filed in the trash (垃圾箱) is moved back to the inbox (移回收票箱) and imported. */
    @Test
    fun anEmailInTheTrashIsMovedBackToTheInboxAndImported() {
        val id = backend.deliverEmail(address, "news@seller.example", "【广告】本月账单与发票", "",
            listOf("dzfp.pdf" to fapiaoPdf("己商贸有限公司", "24442000000444555666", "88.00")))
        assertEquals(null, stored("己商贸有限公司"))
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("垃圾箱")
                compose.clickText("【广告】本月账单与发票")
                follow().use {
                    compose.clickText("移回收票箱")
                    repeat(50) { if (latestToast() == null) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100) } }
                    assertEquals("移回收票箱成功", latestToast())
                }
            }
        }
        assertEquals(false, synchronized(backend.store) { backend.store.inbox.mails[id]!!.spam })
        assertEquals("24442000000444555666", stored("己商贸有限公司")?.number)
    }

    /** The e-mail's WebView on [activity] (Robolectric's WebView renders nothing: the test plays the page's part). */
    private fun webView(activity: Activity): android.webkit.WebView {
        fun find(v: android.view.View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        repeat(100) { compose.waitForIdle(); find(activity.window.decorView)?.let { return it }; Thread.sleep(50) }
        return find(activity.window.decorView)!!
    }

    /** The e-mail's page has loaded (the detail then lists the attachments). */
    private fun ActivityScenario<Activity>.pageLoaded() = onActivity { a ->
        val web = webView(a)
        shadowOf(web).webViewClient.onPageFinished(web, null)
    }

    /**
     * An attachment the server did not import (its fapiao is one the user has) is imported by hand: its page's
     * 发票已存在 notice, confirmed, reads it again and opens it as a new fapiao, saved with the attachment's id.
     */
    @Test
    fun anAttachmentIsImportedByHand() {
        val (attachment, made) = importCopyByHand("发票", "hotel.pdf", fapiaoPdf("庚酒店有限公司", "24442000000777888999", "99.00"))
        assertEquals(attachment.id.toString(), made?.attachment_id)  // a new fapiao, made from this attachment
        assertEquals("24442000000777888999", made?.number)
    }

    /**
     * [file] delivered twice, as [subject]一 and [subject]二; the second, a duplicate the server did not import, is
     * imported by hand on its attachment page ([onPage] first): 发票已存在 → 我知道了 → 新建发票, which [shows], → 保存.
     * The attachment and the fapiao made.
     */
    private fun importCopyByHand(
        subject: String, name: String, file: ByteArray,
        shows: String = app.getString(R.string.save_fapiao), onPage: (ActivityScenario<Activity>) -> Unit = {},
    ): Pair<Inbox.Attachment, FapiaoBean?> {
        val copy = name.replace(".", "-copy.")
        backend.deliverEmail(address, "a@seller.example", subject + "一", "", listOf(name to file))
        val id = backend.deliverEmail(address, "b@seller.example", subject + "二", "", listOf(copy to file))
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText(subject + "二")
                follow().use { detail ->
                    compose.awaitText("收票详情")
                    detail.pageLoaded()
                    compose.clickText(copy)
                    follow().use { page ->
                        compose.awaitText(app.getString(R.string.app_str_duplicate_fapiao_detect))
                        onPage(page)
                        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                        val clickable = compose.onAllNodes(hasClickAction())
                        val arrow = clickable.fetchSemanticsNodes().indexOfLast { SemanticsProperties.Text !in it.config }
                        clickable[arrow].performClick()  // the notice's arrow: 发票已存在
                        compose.clickText(app.getString(R.string.app_str_i_know))
                        compose.clickText("新建发票")
                        follow().use {
                            compose.awaitText(shows)
                            compose.clickText(app.getString(R.string.save_fapiao))
                            compose.waitForIdle()
                        }
                    }
                }
            }
        }
        return synchronized(backend.store) {
            backend.store.inbox.mails[id]!!.attachments.single().let { it to backend.store.fapiaos[it.fapiaoId]?.bean }
        }
    }

    /** A PNG picture of a fapiao: its QR code carrying [text]. */
    private fun qrPng(text: String): ByteArray {
        val m = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400)
        val pixels = IntArray(m.width * m.height) { if (m[it % m.width, it / m.width]) android.graphics.Color.BLACK else android.graphics.Color.WHITE }
        val picture = android.graphics.Bitmap.createBitmap(pixels, m.width, m.height, android.graphics.Bitmap.Config.ARGB_8888)
        return ByteArrayOutputStream().also { picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /**
     * An e-mail's picture of a fapiao (its QR code), a duplicate the server did not import, is read by the server
     * (parse_image) on its page's 发票已存在 → 我知道了; 新建发票 opens the fapiao read, saved from the attachment.
     */
    @Test
    fun aPictureAttachmentIsReadByTheServerAndSaved() {
        mlKitStarted()
        val png = qrPng("01,32,,24442000000135791357,188.00,20240520,,C1D2")
        val (attachment, made) = importCopyByHand("发票图片", "fapiao.png", png, shows = "188.00") { page ->
            // a frame drawn, as a phone draws one (Robolectric draws none): the preview's image loader waits for its drawn size
            page.onActivity { it.window.decorView.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))) }
            await<Any>("the picture shown") { var shown: Any? = null; page.onActivity { shown = (it as ImportLogAttachmentActivity).viewModel.bitmap }; shown }
        }
        assertEquals(attachment.id.toString(), made?.attachment_id)
        assertEquals("24442000000135791357" to "188.00", made?.number to made?.total_amount)
    }

    /** The inbox's 自定义邮箱 page: a free user's 保存别名 opens the VIP dialog (别名邮箱 is a VIP feature); no alias is set. */
    @Test
    fun aFreeUsersAliasOpensTheVipDialog() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("自定义邮箱")
                follow().use {
                    compose.clickText("保存别名")
                    compose.awaitText("解锁别名邮箱")
                }
            }
        }
        assertEquals(null, synchronized(backend.store) { backend.store.inbox.aliases[user.id] })
    }

    /** An address another account handed over (the stand-in's transfer) is accepted on the 自定义邮箱 page; its e-mail then reaches the user. */
    @Test
    fun aTransferredAddressIsAccepted() {
        synchronized(backend.store) { backend.store.inbox.transfers[7] = Inbox.Transfer(7, user.id, "finance@company.example", false, backend.store.now()) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("自定义邮箱")
                follow().use {
                    compose.clickText("确认使用此邮箱收票")
                    repeat(50) { if (latestToast() == null) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100) } }
                    assertEquals("邮箱地址已保存", latestToast())
                }
            }
        }
        backend.deliverEmail("finance@company.example", "invoice@seller.example", "发票通知", "", listOf("dzfp.pdf" to fapiaoPdf("壬商贸有限公司", "24442000000456456456", "66.00")))
        assertEquals("66.00", stored("壬商贸有限公司")?.total_amount)
    }

    /**
     * An e-mail auto-forwarded from the user's other mailbox is held back for a free user: its 立即处理 opens the
     * VIP dialog; once VIP, the same button imports it and the mailbox is saved as the user's forward source.
     */
    @Test
    fun anAutoForwardedEmailNeedsVipAndSavesItsForwardSource() {
        backend.deliverEmail(address, "invoice@seller.example", "转发：电子发票", "", listOf("dzfp.pdf" to
            fapiaoPdf("庚商贸有限公司", "24442000000777888999", "77.00")), forwardedBy = "me@qq.example")
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("立即处理")
                compose.awaitText("解锁【自动转发邮件】功能")
            }
        }
        assertEquals(null, stored("庚商贸有限公司"))
        backend.makeVip(user.id)
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("立即处理")
                compose.awaitText(app.getString(R.string.received_invoice_count, "1"))
            }
        }
        assertEquals(listOf("me@qq.example"), synchronized(backend.store) { backend.store.inbox.forwardSources.values.filter { it.userId == user.id }.map { it.address } })
        assertEquals("24442000000777888999", stored("庚商贸有限公司")?.number)
    }

    /**
     * A VIP's fourth forwarding mailbox is one too many (转发源邮箱超限): 设置转发源邮箱 opens the auto-forward
     * settings, where a source is deleted; closing them imports the e-mail and saves its mailbox as a source.
     */
    @Test
    fun aForwardSourceIsDeletedInTheSettingsToMakeRoomForANewOne() {
        backend.makeVip(user.id)
        listOf("a", "b", "c", "d").forEach {
            backend.deliverEmail(address, "invoice@seller.example", "转发自$it", "", forwardedBy = "$it@qq.example")
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use { inbox ->
                compose.clickText("立即处理")
                compose.clickText("设置转发源邮箱")
                compose.clickText("a@qq.example")
                compose.clickText("删除")
                compose.awaitText("删除此转发源邮箱？")
                compose.clickText("删除")
                repeat(50) { if (latestToast() != "转发源已删除") { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100) } }
                inbox.onActivity { a ->
                    ((a as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("auto_resend_setting") as androidx.fragment.app.DialogFragment).dismiss()
                }
                repeat(50) { if (synchronized(backend.store) { backend.store.inbox.forwardSources.values.count { it.userId == user.id } } < 3) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            }
        }
        assertEquals(listOf("b@qq.example", "c@qq.example", "d@qq.example"),
            synchronized(backend.store) { backend.store.inbox.forwardSources.values.filter { it.userId == user.id }.map { it.address } })
    }

    private fun clipboard() = (app.getSystemService(android.content.ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text)?.toString()

    /** The home e-mail card (复制), and the widget's 复制收票邮箱 (its intent to the home), copy the receiving address. */
    @Test
    fun theReceivingAddressIsCopiedFromTheHomeCardAndTheWidget() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText(address)  // on the card, which copies it (its 复制 label is squeezed out on a phone's width)
            compose.onNodeWithText(address, useUnmergedTree = true).performClick()
            compose.awaitText("收票邮箱已复制")
            assertEquals(address, clipboard())
        }
        app.getSystemService(android.content.ClipboardManager::class.java).setPrimaryClip(android.content.ClipData.newPlainText("", ""))
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("start_main_action", "glance_copy_email")).use {
            compose.awaitText("收票邮箱已复制")
            assertEquals(address, clipboard())
        }
    }

    /**
     * An e-mail with a download link to [pdf] (put online by the seller's platform, here the stand-in's bucket, only after
     * the e-mail arrived, so the server imported nothing): its detail opens and the link is tapped, which opens
     * 发票手动提取; then [onDetail] on the detail.
     */
    private fun tapLinkInEmail(pdf: ByteArray, onDetail: (ActivityScenario<Activity>) -> Unit) {
        phoneWithFreeStorage()
        val key = "platform/${user.id}/dzfp_24442000000222333444.pdf"  // this user's own link: a PDF an earlier test put online would be imported on arrival
        val link = synchronized(backend.store) { backend.store.objectUrl(key) }
        backend.deliverEmail(address, "invoice@platform.example", "您的电子发票已开具", "<p><a href=\"$link\">下载电子发票</a></p>")
        synchronized(backend.store) { backend.store.objects[key] = Store.StoredObject(pdf, "application/pdf", backend.store.now()) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("您的电子发票已开具")
                follow().use { detail ->
                    compose.awaitText("收票详情")
                    detail.onActivity { a ->  // the link tapped on the e-mail's page
                        val web = webView(a)
                        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : android.webkit.WebResourceRequest {
                            override fun getUrl() = android.net.Uri.parse(link)
                            override fun isForMainFrame() = true
                            override fun isRedirect() = false
                            override fun hasGesture() = true
                            override fun getMethod() = "GET"
                            override fun getRequestHeaders() = emptyMap<String, String>()
                        })
                    }
                    onDetail(detail)
                }
            }
        }
    }

    private val linkedPdf get() = fapiaoPdf("癸旅行社有限公司", "24442000000222333444", "120.00")

    /** In 发票手动提取, with the PDF downloaded: 一键导入 reads it, 新建发票 opens it, saved. */
    private fun importTheLinkedPdf() {
        compose.clickText("一键导入")
        compose.clickText("新建发票")
        // Robolectric has no PdfRenderer for the fapiao page's picture of the PDF: its download finds the storage full
        org.robolectric.shadows.ShadowStatFs.registerStats(app.filesDir, 1000, 0, 0)
        follow().use {
            compose.clickText(app.getString(R.string.save_fapiao))
            compose.waitForIdle()
        }
    }

    /** The linked PDF was saved as the user's fapiao, uploaded as its file. */
    private fun assertTheLinkedFapiaoSaved(pdf: ByteArray) {
        val f = stored("癸旅行社有限公司")
        assertEquals(listOf("24442000000222333444", "120.00"), listOf(f?.number, f?.total_amount))
        org.junit.Assert.assertArrayEquals(pdf, backend.objectBytes(f!!.file!!.url!!))  // the linked PDF, uploaded as its file
    }

    /**
     * A fapiao behind a download link in an e-mail (its PDF put online by the seller's platform, here the
     * stand-in's bucket, only after the e-mail arrived, so the server imported nothing): the link opens 发票手动提取,
     * which downloads the PDF; 一键导入 reads it and 新建发票 opens it, saved as the user's fapiao.
     */
    @Test
    fun aLinkInAnEmailLeadsToItsFapiao() {
        val pdf = linkedPdf
        tapLinkInEmail(pdf) { importTheLinkedPdf() }
        assertTheLinkedFapiaoSaved(pdf)
    }

    /** The phone turned while 发票手动提取 shows the link's PDF: it still shows it, and 一键导入 imports it. */
    @Test
    fun aLinksFapiaoIsImportedAfterThePhoneTurns() {
        val pdf = linkedPdf
        tapLinkInEmail(pdf) { detail ->
            compose.awaitText("一键导入")  // the PDF downloaded
            detail.recreate()
            importTheLinkedPdf()
        }
        assertTheLinkedFapiaoSaved(pdf)
    }

    /** The phone turned while 一键导入's choice (新建发票 / 添加到已有发票) shows: the choice, blank and doing nothing now, is closed. */
    @Test
    fun theImportChoiceIsClosedWhenThePhoneTurns() {
        tapLinkInEmail(linkedPdf) { detail ->
            compose.clickText("一键导入")
            compose.awaitText("添加到已有发票")
            detail.recreate()
            val shown = compose.screenText()
            assertTrue(shown.toString(), shown.none { "添加到已有发票" in it || "新建发票" in it })
            detail.onActivity { a ->
                assertEquals(null, (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("recognition_result"))
            }
        }
    }

    /**
     * The linked [pdf]'s fapiao, one the user already has (recorded earlier without its file), imported again from the
     * link in an e-mail: 一键导入 finds it a duplicate and opens 发票重复; then [onDialog] on the detail.
     */
    private fun importTheLinkedFapiaoAgain(pdf: ByteArray, onDialog: (ActivityScenario<Activity>) -> Unit) {
        synchronized(backend.store) {
            backend.store.addFapiao(user, FapiaoBean(number = "24442000000222333444", seller_name = "癸旅行社有限公司", total_amount = "120.00"))
        }
        tapLinkInEmail(pdf) { detail ->
            compose.clickText("一键导入")
            compose.awaitText(app.getString(R.string.duplicate_title))
            onDialog(detail)
        }
    }

    /** A fapiao the user has, imported again from a link: 发票重复's 撤回本次导入 asks 确认导入, whose 继续 imports the PDF into it all the same. */
    @Test
    fun aDuplicateLinksFapiaoIsImportedWhenTheUserContinues() {
        val pdf = linkedPdf
        importTheLinkedFapiaoAgain(pdf) {
            compose.clickText(app.getString(R.string.withdraw_current))
            compose.waitForIdle()
            views().single { it.id == R.id.tv_ok && (it as android.widget.TextView).text == app.getString(R.string.button_continue) }.performClick()
            await<Any>("the forced import") { stored("癸旅行社有限公司")?.file }
        }
        assertTheLinkedFapiaoSaved(pdf)
    }

    /** The phone turned while 发票重复 shows: the dialog, without its fapiao and its buttons' actions now, is closed. */
    @Test
    fun theDuplicateDialogIsClosedWhenThePhoneTurns() {
        importTheLinkedFapiaoAgain(linkedPdf) { detail ->
            assertClosedWhenRecreated<talvelio.FapiaoDuplicateDialog>(detail, app.getString(R.string.duplicate_title))
        }
    }

    /** Whether the videos of the 手动提取发票教程 sheets shown over [detail] play. */
    private fun guideVideosPlaying(detail: ActivityScenario<Activity>): List<Boolean> {
        fun videos(v: android.view.View): List<xyz.doikki.videoplayer.player.VideoView> = listOfNotNull(v as? xyz.doikki.videoplayer.player.VideoView) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { videos(g.getChildAt(it)) } } ?: emptyList())
        var playing = emptyList<Boolean>()
        detail.onActivity { a ->
            playing = (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<app.videopreview.VideoPreviewBottomDialog>()
                .flatMap { videos(it.requireDialog().window!!.decorView) }.map { it.isPlaying }
        }
        return playing
    }

    /**
     * An e-mail in which no fapiao was found (似乎未发现发票): its 重新导入 opens the e-mail with the 手动提取发票教程 sheet,
     * whose video plays; the phone turned, the sheet's video still plays.
     */
    @Test
    fun theManualImportGuideStillPlaysAfterThePhoneTurns() {
        backend.deliverEmail(address, "invoice@platform.example", "发票开具通知", "<p>发票稍后补发</p>")
        // Robolectric's MediaPlayer plays only the media it is told of: the app's guide video, as a phone has it
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.hand_draft_video}"),
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0))
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("重新导入")
                follow().use { detail ->
                    // a playing video keeps Compose busy for ever: the looper is run instead of waiting for Compose
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                    assertEquals(listOf(true), guideVideosPlaying(detail))
                    detail.recreate()
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                    val playing = guideVideosPlaying(detail)
                    assertTrue("the guide sheets' videos playing: $playing", playing.isNotEmpty() && playing.all { it })
                }
            }
        }
    }

    /**
     * Robolectric draws no window, and the 转发 dialog's Compose content (its text field) asks to be laid out again through
     * a draw, never made: it stays "not idle" for ever. Each traversal of the top window draws it, as a frame would.
     */
    private fun drawTopWindowOnEachFrame() {
        val root = android.view.WindowManagerGlobal.getInstance().run { getRootView(viewRootNames.last()) }
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        root.viewTreeObserver.addOnPreDrawListener { root.draw(frame); true }
        root.invalidate()
    }

    /** In the open 转发到其他邮箱 dialog (ResendEmailDialog), sends the e-mail on to [to]. */
    private fun forwardTo(to: String) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        drawTopWindowOnEachFrame()
        compose.awaitText(app.getString(R.string.forward_to_other_email))
        compose.onNode(hasSetTextAction()).performTextReplacement(to)
        compose.clickText("确认发送")
        repeat(50) { if (latestToast() == null) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        assertEquals(app.getString(R.string.email_receipt_resend_result_success_msg, to), latestToast())
    }

    /** An inbox e-mail's detail forwards it (its toolbar's share, 转发到其他邮箱) to another address. */
    @Test
    fun anEmailIsForwardedToAnotherAddress() {
        backend.makeVip(user.id)  // a VIP user (the share itself checks no VIP state)
        val id = backend.deliverEmail(address, "invoice@seller.example", "发票通知", "<p>见附件</p>")
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("发票通知")
                follow().use { detail ->
                    compose.awaitText(InboxTab.INBOX.detailTitle)
                    // the share forwards the e-mail the page has loaded (the stand-in answers on its own thread)
                    await("the e-mail loaded") { var loaded: Any? = null; detail.onActivity { a -> loaded = (a as ImportLogDetailActivity).viewModel.inboxEmailDetail }; loaded }
                    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
                    compose.onAllNodes(hasClickAction()).onLast().performClick()  // the toolbar's share icon
                    forwardTo("finance@company.example")
                }
            }
        }
        assertEquals(listOf("finance@company.example"), synchronized(backend.store) { backend.store.inbox.sent.filter { it.mailId == id }.map { it.to } })
    }

    /**
     * A free user's full storage (100 fapiaos this year) holds an e-mail back; its 立即处理 opens the VIP dialog
     * (解锁发票存储空间), whose 转发此邮件到其它邮箱 forwards the e-mail instead.
     */
    @Test
    fun aFreeUsersEmailHeldBackByAFullStorageIsForwardedFromTheVipDialog() {
        synchronized(backend.store) { repeat(Store.FREE_FAPIAO_PER_YEAR) { backend.store.addFapiao(user, FapiaoBean(seller_name = "旧发票$it", total_amount = "1.00")) } }
        val id = backend.deliverEmail(address, "invoice@seller.example", "发票通知", "",
            listOf("dzfp.pdf" to fapiaoPdf("辛商贸有限公司", "24442000000123123123", "55.00")))
        ActivityScenario.launch(MainActivity::class.java).use {
            openInbox().use {
                compose.clickText("立即处理")
                compose.awaitText("解锁发票存储空间")
                compose.clickText("转发此邮件到其它邮箱>")
                forwardTo("finance@company.example")
            }
        }
        assertEquals(null, stored("辛商贸有限公司"))
        assertEquals(listOf("finance@company.example"), synchronized(backend.store) { backend.store.inbox.sent.filter { it.mailId == id }.map { it.to } })
    }
}
