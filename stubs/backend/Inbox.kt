// Stands in for the app's API server: the users' receiving mailboxes (收票箱). An e-mail delivered to a user's
// address (BackendStandIn.deliverEmail, the test's stand-in for the mail server) gets an import log: each
// attachment that reads as a fapiao (FapiaoFiles) becomes one of the user's fapiaos, a link in the body into this
// server's bucket is followed the same way; an e-mail marked as advertising goes to the spam folder (垃圾箱).
// Also the other import logs (SMS / QR, file and WeChat card imports), forwarding an e-mail, the alias address and the forward sources.
// Routes.kt maps the endpoints of FapiaoService here.
package backend

import com.nortator.fapiaohezi.email.custom.CustomEmailBean
import com.nortator.fapiaohezi.email.custom.UserCustomEmailsResponse
import com.nortator.fapiaohezi.email.inbox.EmailBean
import com.nortator.fapiaohezi.email.inbox.ImportLogBean
import com.nortator.fapiaohezi.email.inbox.ImportLogsListResponse
import com.nortator.fapiaohezi.email.inbox.InboxEmailDetailResponse
import com.nortator.fapiaohezi.email.inbox.InboxEmailListResponse
import com.nortator.fapiaohezi.email.inbox.InboxListResponse
import com.nortator.fapiaohezi.email.inbox.OtherImportLogDetailResponse
import com.nortator.fapiaohezi.email.inbox.OtherImportLogsResponse
import com.nortator.fapiaohezi.email.inbox.SenderBean
import com.nortator.fapiaohezi.email.inbox.SpamContent
import com.nortator.fapiaohezi.email.inbox.SpamEmailBean
import com.nortator.fapiaohezi.email.inbox.SpamEmailDetailResponse
import com.nortator.fapiaohezi.email.inbox.SpamEmailListResponse
import com.nortator.fapiaohezi.email.inbox.SpamListResponse
import com.nortator.fapiaohezi.network.response.AttachmentBean
import com.nortator.fapiaohezi.network.response.EmailAttachmentBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ImportLogResponse
import com.nortator.fapiaohezi.network.response.UserCustomEmailApplyBean
import com.nortator.fapiaohezi.network.response.UserCustomEmailApplyResponse
import java.security.MessageDigest
import com.nortator.fapiaohezi.network.response.ImportLogBean as LogDetailBean

class Inbox(private val store: Store) {
    /** A file of an import: an e-mail's attachment (source 1) or a file behind a link in it (source 3), an uploaded file (4), or an SMS link (5) / QR code (6). */
    class Attachment(val id: Long, val name: String, val key: String, val type: String, val source: Int, val createdAt: Long) {
        var fapiaoId = 0L
        var duplicatedFapiaoId = 0L
    }

    class ImportLog(val id: Long, val userId: Long, val typeId: Int, val title: String, val emailId: Long?, val createdAt: Long) {
        val attachments = mutableListOf<Attachment>()
        var success = 0L
        var duplicated = 0L
        var unknown = 0L
        val fapiaoIds = mutableListOf<Long>()
    }

    class Mail(val id: Long, val userId: Long, val from: String, val to: String, val subject: String, val html: String, val receivedAt: Long) {
        var spam = false
        val attachments = mutableListOf<Attachment>()
        var log: ImportLog? = null
        /** BlockReason code (105: storage full), null when the e-mail was imported. */
        var blockedCode: Int? = null
        /** The user's other mailbox that auto-forwarded this e-mail (read from its forwarding headers), or null. */
        var forwardedBy: String? = null
    }

    /** An e-mail the server sent on: a forward of [mailId] to [to]. */
    class Sent(val mailId: Long, val to: String, val at: Long)
    class ForwardSource(val id: Long, val userId: Long, val address: String, var isDefault: Boolean, val createdAt: Long)
    /** An address another account hands over to the user (自定义邮箱转入), waiting for the user's acceptance. */
    class Transfer(val id: Int, val userId: Long, val address: String, var accepted: Boolean, val createdAt: Long)

    val mails = LinkedHashMap<Long, Mail>()
    val logs = LinkedHashMap<Long, ImportLog>()
    val sent = mutableListOf<Sent>()
    /** userId → alias name (its address: <alias>@[DOMAIN]). */
    val aliases = HashMap<Long, String>()
    val forwardSources = LinkedHashMap<Long, ForwardSource>()
    val transfers = LinkedHashMap<Int, Transfer>()

    fun aliasEmail(u: Store.User): String? = aliases[u.id]?.let { "$it@$DOMAIN" }

    /** The custom address the user accepted, if any. */
    fun customEmail(u: Store.User): String? = transfers.values.lastOrNull { it.userId == u.id && it.accepted }?.address

    private fun userOf(address: String): Store.User? = address.trim().lowercase().let { a ->
        store.users.values.firstOrNull { store.fapiaoEmail(it) == a || aliasEmail(it) == a || customEmail(it) == a }
    }

    // ── the mail server's side ─────────────────────────────────────────────
    /** An e-mail arrives at [to]: stored with its attachments (as bucket objects), then filed as spam or imported. */
    fun deliver(to: String, from: String, subject: String, html: String, files: List<Pair<String, ByteArray>>, forwardedBy: String? = null): Mail {
        val user = userOf(to) ?: throw ApiError(0, "收件地址不存在: $to")
        val mail = Mail(store.nextId(), user.id, from, to, subject, html, store.now()).also { it.forwardedBy = forwardedBy }
        files.forEach { (name, bytes) ->
            val key = "email/${mail.id}/$name"
            store.objects[key] = Store.StoredObject(bytes, mime(FapiaoFiles.fileType(name, bytes)), store.now())
            mail.attachments += Attachment(store.nextId(), name, key, FapiaoFiles.fileType(name, bytes), SOURCE_ATTACHMENT, store.now())
        }
        mails[mail.id] = mail
        mail.spam = AD_MARK.containsMatchIn(subject)
        store.log("邮件 user=${user.id} id=${mail.id} 发件人=$from 主题=$subject ${if (mail.spam) "垃圾箱" else "收票箱"}")
        if (!mail.spam) process(user, mail)
        return mail
    }

    /**
     * Imports the e-mail: its attachments, then the files behind links into this server's bucket; each fapiao file
     * becomes a fapiao unless the user has it already. A free user's full storage holds the e-mail back (blocked 105).
     */
    fun process(user: Store.User, mail: Mail) {
        if (mail.log == null) {
            Regex("https?://[^\\s\"'<>]+").findAll(mail.html).map { it.value.replace("&amp;", "&") }
                .filter { it.startsWith(store.objectUrl("")) }.distinct().forEach { link ->
                    val key = store.objectKeyOf(link)
                    val obj = store.objects[key] ?: return@forEach
                    mail.attachments += Attachment(store.nextId(), key.substringAfterLast('/'), key, FapiaoFiles.fileType(key, obj.bytes), SOURCE_LINK, store.now())
                }
        }
        val log = mail.log ?: ImportLog(mail.id, user.id, EMAIL_IMPORT, mail.subject, mail.id, store.now()).also {
            logs[it.id] = it
            mail.log = it
        }
        log.attachments.clear()
        log.attachments += mail.attachments
        forwardBlock(user, mail)?.let { code ->
            mail.blockedCode = code
            store.log("邮件 id=${mail.id} 自动转发自 ${mail.forwardedBy}，暂不导入 ($code)")
            return count(log)
        }
        val fresh = mutableListOf<Pair<Attachment, FapiaoBean>>()
        for (a in mail.attachments.filter { it.fapiaoId == 0L && it.duplicatedFapiaoId == 0L }) {
            val b = beanOf(a, "email") ?: continue
            val dup = store.findDuplicate(user, b, hashOf(a))
            if (dup != null) a.duplicatedFapiaoId = dup.id else fresh += a to b
        }
        try {
            store.checkQuota(user, fresh.size)
        } catch (e: ApiError) {
            mail.blockedCode = BLOCKED_STORAGE_FULL
            store.log("邮件 id=${mail.id} 存储空间已满，暂不导入")
            return count(log)
        }
        mail.blockedCode = null
        fresh.forEach { (a, b) ->
            a.fapiaoId = store.addFapiao(user, b.copy(email_id = mail.id, import_id = log.id, attachment_id = a.id.toString()), fileHash = hashOf(a)).id
        }
        count(log)
        store.log("邮件导入 user=${user.id} id=${mail.id} 新增=${log.fapiaoIds} 重复=${log.duplicated} 未识别=${log.unknown}")
    }

    /**
     * Auto-forwarding is a VIP feature: a free user's forwarded e-mail is held back (102; 103 once the VIP expired).
     * A VIP's forwarding mailbox becomes a forward source (the first one the default), at most 3 (else 201).
     */
    private fun forwardBlock(user: Store.User, mail: Mail): Int? {
        val by = mail.forwardedBy ?: return null
        if (!store.isVip(user)) return if (user.vipUntil == null) BLOCKED_FORWARD_LOCKED else BLOCKED_FORWARD_EXPIRED
        val own = forwardSources.values.filter { it.userId == user.id }
        if (own.none { it.address == by }) {
            if (own.size >= MAX_FORWARD_SOURCES) return BLOCKED_FORWARD_SOURCES_FULL
            val source = ForwardSource(store.nextId(), user.id, by, own.isEmpty(), store.now())
            forwardSources[source.id] = source
            store.log("转发源 user=${user.id} $by")
        }
        return null
    }

    private fun count(log: ImportLog) {
        log.success = log.attachments.count { it.fapiaoId != 0L }.toLong()
        log.duplicated = log.attachments.count { it.duplicatedFapiaoId != 0L }.toLong()
        log.unknown = log.attachments.count { it.fapiaoId == 0L && it.duplicatedFapiaoId == 0L }.toLong()
        log.fapiaoIds.clear()
        log.fapiaoIds += log.attachments.filter { it.fapiaoId != 0L }.map { it.fapiaoId }
    }

    private fun hashOf(a: Attachment) = store.objects[a.key]?.bytes?.let {
        MessageDigest.getInstance("SHA-256").digest(it).joinToString("") { b -> "%02x".format(b) }
    }

    /** The fapiao a file reads as (a number or an amount found), else null. */
    private fun beanOf(a: Attachment, source: String): FapiaoBean? {
        val obj = store.objects[a.key] ?: return null
        val p = FapiaoFiles.parse(a.name, obj.bytes)
        if (p.number == null && p.totalAmount == null) return null
        return store.parsedBean(p, store.fileBean(a.key, a.name, p.type, obj.bytes.size.toLong()), source, EMAIL_IMPORT)
    }

    /** A fapiao the user made by hand from an import's file (its attachment_id): the attachment now names it. */
    fun madeFromAttachment(user: Store.User, f: Store.Fapiao) {
        val id = f.bean.attachment_id?.toLongOrNull() ?: return
        val log = logs.values.firstOrNull { l -> l.userId == user.id && l.attachments.any { it.id == id } } ?: return
        log.attachments.first { it.id == id }.apply { fapiaoId = f.id; duplicatedFapiaoId = 0 }
        count(log)
    }

    /** An import from a text (SMS / link / QR code) is logged among the other import logs. */
    fun logTextImport(user: Store.User, typeId: Int?, f: Store.Fapiao, duplicated: Boolean) {
        val log = ImportLog(store.nextId(), user.id, typeId ?: SMS_IMPORT, f.bean.seller_name ?: "识别导入", null, store.now())
        val file = f.bean.file
        if (file?.url != null) {
            log.attachments += Attachment(store.nextId(), file.name ?: file.url!!.substringAfterLast('/'), file.url!!, file.type ?: "pdf",
                if (typeId == QR_CODE_IMPORT) SOURCE_QR else SOURCE_SMS_LINK, store.now()).apply { if (duplicated) duplicatedFapiaoId = f.id else fapiaoId = f.id }
        }
        if (duplicated) log.duplicated = 1 else { log.success = 1; log.fapiaoIds += f.id }
        logs[log.id] = log
    }

    /**
     * An import of the user's files (camera, gallery, phone files, WeChat chat files: [files], each naming its fapiao or
     * the one it duplicates) or of WeChat's card package (no files: [made] and [duplicated] count) is logged among the
     * other import logs, titled by its first file or fapiao.
     */
    fun logImport(user: Store.User, typeId: Int, names: List<String>, files: List<Attachment>, made: List<Store.Fapiao> = emptyList(), duplicated: Int = 0) {
        val title = names.firstOrNull().orEmpty() + if (names.size > 1) " 等${names.size}${if (files.isEmpty()) "张发票" else "个文件"}" else ""
        val log = ImportLog(store.nextId(), user.id, typeId, title, null, store.now())
        logs[log.id] = log
        if (files.isNotEmpty()) {
            log.attachments += files
            return count(log)
        }
        log.success = made.size.toLong()
        log.duplicated = duplicated.toLong()
        log.fapiaoIds += made.map { it.id }
    }

    // ── endpoints ──────────────────────────────────────────────────────────
    private fun ownMail(c: Call, spam: Boolean): Mail =
        mails[c.id()]?.takeIf { it.userId == c.user.id && it.spam == spam } ?: throw ApiError(0, "邮件不存在或已删除")

    private fun <T> page(c: Call, all: List<T>): Triple<Int, Int, List<T>> {
        val last = maxOf(1, (all.size + Routes.PER_PAGE - 1) / Routes.PER_PAGE)
        val page = (c.param("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return Triple(page, last, all.drop((page - 1) * Routes.PER_PAGE).take(Routes.PER_PAGE))
    }

    private fun userMails(c: Call, spam: Boolean) = mails.values.filter { it.userId == c.user.id && it.spam == spam }.sortedByDescending { it.id }

    /** GET /api/v2/email/inbox?page */
    fun inbox(c: Call): InboxListResponse {
        val all = userMails(c, spam = false)
        val (page, last, items) = page(c, all)
        return InboxListResponse(InboxEmailListResponse(page, last, all.size.toLong(), items.map { emailBean(it, full = false) }))
    }

    /** GET /api/v2/email/inbox/{id} */
    fun inboxDetail(c: Call) = InboxEmailDetailResponse(emailBean(ownMail(c, spam = false), full = true))

    /** GET /api/v2/email/spam?page */
    fun spam(c: Call): SpamListResponse {
        val all = userMails(c, spam = true)
        val (page, last, items) = page(c, all)
        return SpamListResponse(SpamEmailListResponse(page, last, all.size.toLong(), items.map { emailBean(it, full = false) }))
    }

    /** GET /api/v2/email/spam/{id} */
    fun spamDetail(c: Call): SpamEmailDetailResponse {
        val m = ownMail(c, spam = true)
        val files = m.attachments.map { AttachmentBean(id = it.id.toString(), formatted_url = store.objectUrl(it.key)) }
        return SpamEmailDetailResponse(SpamEmailBean(
            m.id, m.userId, m.subject, m.from, listOf(SenderBean(m.from, m.from)), listOf(SenderBean(m.to, m.to)), null,
            Store.formatTime(m.receivedAt), 0, m.attachments.size.toLong(), emptyList(), 0, 1, 0, 0, null, null, 0, null,
            SpamContent(m.id, m.id, "text/html", m.html, files, Store.formatTime(m.receivedAt)), null, files, Store.formatTime(m.receivedAt),
        ))
    }

    /** POST /api/v2/email/process/{id}: imports a held-back e-mail again (after the user freed storage or became VIP). */
    fun processAgain(c: Call): Any? {
        process(c.user, ownMail(c, spam = false))
        return null
    }

    /** POST /api/v2/email/transfer/{id} {mode}: 1 = from the spam folder back to the inbox (then imported), 2 = inbox to spam. */
    fun transfer(c: Call): Any? {
        val mode = c.param("mode")?.toIntOrNull()
        val m = mails[c.id()]?.takeIf { it.userId == c.user.id } ?: throw ApiError(0, "邮件不存在或已删除")
        when (mode) {
            MOVE_TO_INBOX -> {
                if (!m.spam) throw ApiError(0, "邮件已在收票箱")
                m.spam = false
                process(c.user, m)
            }
            MOVE_TO_SPAM -> {
                if (m.spam) throw ApiError(0, "邮件已在垃圾箱")
                m.spam = true
            }
            else -> throw ApiError(0, "参数错误")
        }
        return null
    }

    /** POST /api/v1/email/{id}/resend (form email_address): the e-mail is forwarded to that address. */
    fun resend(c: Call): Any? {
        val m = mails[c.id()]?.takeIf { it.userId == c.user.id } ?: throw ApiError(0, "邮件不存在或已删除")
        val to = c.param("email_address")?.trim().orEmpty()
        if (!EMAIL.matches(to)) throw ApiError(0, "请输入正确的邮箱地址")
        sent += Sent(m.id, to, store.now())
        store.log("转发邮件 user=${c.user.id} id=${m.id} 至 $to")
        return null
    }

    /** GET /api/v2/user/import_log/{id}: an import log (an e-mail's has the e-mail's id) with its files. */
    fun importLog(c: Call): ImportLogResponse {
        val l = logs[c.id()]?.takeIf { it.userId == c.user.id } ?: throw ApiError(0, "导入记录不存在")
        return ImportLogResponse(LogDetailBean(
            l.id, l.typeId, l.title, null, l.success.toInt(), l.duplicated.toInt(), l.unknown.toInt(), 1,
            Store.formatTime(l.createdAt), Store.formatTime(l.createdAt), l.attachments.map { it.id.toInt() }.toTypedArray(),
            l.attachments.map(::attachmentBean).toTypedArray(), l.emailId, null, null,
        ))
    }

    private fun userOtherLogs(c: Call) = logs.values.filter { it.userId == c.user.id && it.emailId == null }.sortedByDescending { it.id }

    /** GET /api/v2/user/other_import_logs?page: the logs of imports from texts, files and WeChat's card package (nothing is left processing here). */
    fun otherLogs(c: Call): OtherImportLogsResponse {
        val all = userOtherLogs(c)
        val (page, last, items) = page(c, all)
        return OtherImportLogsResponse(emptyList(), ImportLogsListResponse(page, last, all.size.toLong(), items.map(::logBean)))
    }

    /** GET /api/v2/user/other_import_log/{id} */
    fun otherLog(c: Call) = OtherImportLogDetailResponse(logBean(userOtherLogs(c).firstOrNull { it.id == c.id() } ?: throw ApiError(0, "导入记录不存在")))

    /** PUT /api/v1/user/update_alias_email_name (form alias_email_name): a VIP's alias address (Routes answers the user). */
    fun updateAlias(c: Call) {
        if (!store.isVip(c.user)) throw ApiError(-2000, "别名邮箱是会员功能，升级会员后可设置")
        val name = c.param("alias_email_name")?.trim()?.lowercase().orEmpty()
        if (!Regex("[a-z][a-z0-9._-]{2,29}").matches(name)) throw ApiError(0, "自定义邮箱格式不正确")
        if (aliases.any { it.value == name && it.key != c.user.id } || store.users.values.any { store.fapiaoEmail(it) == "$name@$DOMAIN" }) {
            throw ApiError(0, "该邮箱名已被占用")
        }
        aliases[c.user.id] = name
    }

    /** GET /api/v1/user/user_custom_email: the address handed over to the user, waiting for acceptance (or null). */
    fun transferApply(c: Call) = UserCustomEmailApplyResponse(transfers.values.lastOrNull { it.userId == c.user.id }?.let(::applyBean))

    /** POST /api/v1/user/accept_transform_email/{id} */
    fun acceptTransfer(c: Call): UserCustomEmailApplyResponse {
        val t = transfers[c.id().toInt()]?.takeIf { it.userId == c.user.id } ?: throw ApiError(0, "转入申请不存在")
        t.accepted = true
        return UserCustomEmailApplyResponse(applyBean(t))
    }

    private fun applyBean(t: Transfer) = UserCustomEmailApplyBean(
        t.id, t.userId.toInt(), t.address, null, if (t.accepted) 1 else 0, Store.formatTime(t.createdAt), Store.formatTime(t.createdAt),
    )

    /** GET /api/v2/email/user_custom_emails: the user's forward sources (mailboxes that forward to the receiving address). */
    fun sources(c: Call) = UserCustomEmailsResponse(forwardSources.values.filter { it.userId == c.user.id }.map {
        CustomEmailBean(it.id, it.userId, it.address, if (it.isDefault) 1 else 0, 1, Store.formatTime(it.createdAt), Store.formatTime(it.createdAt))
    })

    /** PATCH /api/v2/email/default_user_custom_email/{id} */
    fun setDefaultSource(c: Call): UserCustomEmailsResponse {
        val s = forwardSources[c.id()]?.takeIf { it.userId == c.user.id } ?: throw ApiError(0, "转发源不存在")
        forwardSources.values.filter { it.userId == c.user.id }.forEach { it.isDefault = it.id == s.id }
        return sources(c)
    }

    /** DELETE /api/v2/email/user_custom_email/{id} */
    fun deleteSource(c: Call): UserCustomEmailsResponse {
        forwardSources.remove(forwardSources[c.id()]?.takeIf { it.userId == c.user.id }?.id ?: throw ApiError(0, "转发源不存在"))
        return sources(c)
    }

    // ── beans ──────────────────────────────────────────────────────────────
    private fun attachmentBean(a: Attachment) = EmailAttachmentBean(
        a.id.toString(), a.name, a.key, mime(a.type), store.objectUrl(a.key), Store.formatTime(a.createdAt),
        if (a.fapiaoId != 0L || a.duplicatedFapiaoId != 0L) 1 else 0, a.fapiaoId, a.duplicatedFapiaoId, a.source,
    )

    private fun logBean(l: ImportLog) = ImportLogBean(
        l.id, l.userId, l.typeId, l.title, null, l.success, l.duplicated, l.unknown, l.emailId, l.attachments.map { it.id },
        l.fapiaoIds.toList(), null, 1, 1, 0, Store.formatTime(l.createdAt), Store.formatTime(l.createdAt), l.attachments.map(::attachmentBean), 0,
    )

    private fun emailBean(m: Mail, full: Boolean): EmailBean {
        val log = m.log
        val files = m.attachments.filter { it.source == SOURCE_ATTACHMENT }
        return EmailBean(
            m.id, m.userId, m.subject, m.from, listOf(SenderBean(m.from, m.from)), listOf(SenderBean(m.to, m.to)), null,
            Store.formatTime(m.receivedAt), log?.success ?: 0, files.size.toLong(), files.sumOf { store.objects[it.key]?.bytes?.size ?: 0 }.toLong(),
            m.attachments.filter { it.duplicatedFapiaoId != 0L }.map { it.duplicatedFapiaoId.toString() }, 0, 1, 0,
            if (m.blockedCode != null) 1 else 0, m.blockedCode, if (m.blockedCode == BLOCKED_STORAGE_FULL) "发票存储空间已满" else null, 0, 1,
            log?.let(::logBean), m.html.takeIf { full }, null, m.attachments.map(::attachmentBean), Store.formatTime(m.receivedAt),
        )
    }

    private fun mime(type: String) = when (type) {
        "pdf" -> "application/pdf"
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "xml" -> "application/xml"
        "ofd" -> "application/ofd"
        else -> type
    }

    companion object {
        const val DOMAIN = "mailbox.example"  // the domain the app's alias page shows
        /** app.fapiao.detail.ImportMethod type ids */
        const val EMAIL_IMPORT = 1
        const val SMS_IMPORT = 2
        const val QR_CODE_IMPORT = 3
        const val PHONE_FOLDER_IMPORT = 5
        const val WECHAT_CARD_IMPORT = 11
        /** EmailAttachmentBean.source: 1 e-mail attachment, 3 link in an e-mail, 4 file import, 5 SMS link, 6 QR code */
        const val SOURCE_ATTACHMENT = 1
        const val SOURCE_LINK = 3
        const val SOURCE_FILE = 4
        const val SOURCE_SMS_LINK = 5
        const val SOURCE_QR = 6
        /** app.inbox.ui.BlockReason.BLOCKED_105 */
        const val BLOCKED_STORAGE_FULL = 105
        const val BLOCKED_FORWARD_LOCKED = 102
        const val BLOCKED_FORWARD_EXPIRED = 103
        const val BLOCKED_FORWARD_SOURCES_FULL = 201
        const val MAX_FORWARD_SOURCES = 3
        /** app.inbox.ui.MoveDirection */
        const val MOVE_TO_INBOX = 1
        const val MOVE_TO_SPAM = 2
        /** Advertising has to say so in its subject (【广告】 / AD): such mail is spam. */
        val AD_MARK = Regex("^\\s*(【广告】|\\[广告]|\\(AD\\)|（AD）|AD[:：])", RegexOption.IGNORE_CASE)
        val EMAIL = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
    }
}
