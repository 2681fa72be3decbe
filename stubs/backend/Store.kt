// Stands in for the app's API server (the backend behind app/network/FapiaoService.kt): the in-memory data and
// its rules (users and tokens, SMS codes, VIP, fapiao quota, fapiaos, categories, tags, titles, popups, banners,
// OSS objects, Excel exports). BackendStandIn serves it over HTTP; Routes turns it into the app's JSON beans.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nortator.fapiaohezi.category.CategoryBean
import com.nortator.fapiaohezi.network.response.BannerBean
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FileBean
import com.nortator.fapiaohezi.network.response.LayoutBean
import com.nortator.fapiaohezi.network.response.WXUserInfo
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.tag.TagBean
import java.math.BigDecimal
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

/** An answer other than success: `code` goes to ApiResponse.code (-401 token, -2000..-2002 VIP limits, 0 other). */
class ApiError(val code: Int, message: String) : RuntimeException(message)

class Store {
    var baseUrl = ""
    /** Added to the wall clock: tests move time forward with BackendStandIn.advanceClock. */
    var clockOffsetMs = 0L
    fun now(): Long = System.currentTimeMillis() + clockOffsetMs

    val log = CopyOnWriteArrayList<String>()
    fun log(line: String) {
        log += line
        println("[backend] $line")
    }

    private val random = SecureRandom()
    private var seq = 1000L
    fun nextId(): Long = ++seq
    fun randomHex(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    // ── users, codes, tokens ────────────────────────────────────────────────
    class User(val id: Long, val mobile: String) {
        var passwordHash: String? = null
        var vipUntil: Long? = null
        var companyId: Long? = null
        var settings = JsonObject()
    }

    class Session(val token: String, val refreshToken: String, val userId: Long, var expiresAt: Long, val refreshExpiresAt: Long)
    class SmsCode(val code: String, val sentAt: Long, var tries: Int = 0)
    class Company(val id: Long, val name: String, val adminUserId: Long)

    val users = LinkedHashMap<Long, User>()
    val sessions = HashMap<String, Session>()
    val smsCodes = HashMap<String, SmsCode>()
    val oneKeyTokens = HashMap<String, String>()
    val companies = HashMap<Long, Company>()

    fun userByMobile(mobile: String): User? = users.values.firstOrNull { it.mobile == mobile }

    private fun checkMobile(mobile: String?): String {
        if (mobile == null || !Regex("1\\d{10}").matches(mobile)) throw ApiError(0, "请输入正确的手机号")
        return mobile
    }

    fun sendSmsCode(mobile: String?) {
        val m = checkMobile(mobile)
        val last = smsCodes[m]
        if (last != null && now() - last.sentAt < SMS_RESEND_MS) throw ApiError(0, "验证码发送过于频繁，请稍后再试")
        val code = "%06d".format(random.nextInt(1_000_000))
        smsCodes[m] = SmsCode(code, now())
        log("短信验证码 mobile=$m code=$code")
    }

    /** Uses up the code sent to [mobile] if [code] is it; a wrong code counts against the code's tries. */
    private fun consumeSmsCode(mobile: String?, code: String?) {
        val m = checkMobile(mobile)
        val sent = smsCodes[m] ?: throw ApiError(0, "请先获取验证码")
        if (now() - sent.sentAt > SMS_VALID_MS) {
            smsCodes.remove(m)
            throw ApiError(0, "验证码已过期，请重新获取")
        }
        if (sent.code != code) {
            if (++sent.tries >= SMS_MAX_TRIES) smsCodes.remove(m)
            throw ApiError(0, "验证码错误，请重新输入")
        }
        smsCodes.remove(m)
    }

    fun issueOneKeyToken(mobile: String): String {
        val token = "onekey-" + randomHex(12)
        oneKeyTokens[token] = checkMobile(mobile)
        return token
    }

    private fun userForLogin(mobile: String): User = userByMobile(mobile) ?: User(nextId(), mobile).also {
        it.settings = defaultSettings(it)
        users[it.id] = it
        log("新用户 id=${it.id} mobile=$mobile")
    }

    fun loginBySms(mobile: String?, code: String?): Pair<User, Session> {
        consumeSmsCode(mobile, code)
        val user = userForLogin(mobile!!)
        return user to newSession(user)
    }

    fun loginByOneKey(token: String?): Pair<User, Session> {
        val mobile = oneKeyTokens.remove(token ?: "") ?: throw ApiError(0, "一键登录失败，请使用验证码登录")
        val user = userForLogin(mobile)
        return user to newSession(user)
    }

    fun loginByPassword(mobile: String?, password: String?): Pair<User, Session> {
        val user = userByMobile(checkMobile(mobile))
        if (user?.passwordHash == null) throw ApiError(0, "该手机号未设置密码，请使用验证码登录")
        if (user.passwordHash != hashPassword(user, password ?: "")) throw ApiError(0, "手机号或密码错误")
        return user to newSession(user)
    }

    fun setPassword(user: User, mobile: String?, code: String?, password: String?) {
        if (mobile != user.mobile) throw ApiError(0, "手机号与当前账号不一致")
        if (password == null || !isValidPassword(password)) throw ApiError(0, "8-20位密码，至少包括英文字母大小写、数字其中2种")
        consumeSmsCode(mobile, code)
        user.passwordHash = hashPassword(user, password)
    }

    /** A test's shortcut for a user (new if need be) who already set [password] (same rules as [setPassword]). */
    fun givePassword(mobile: String, password: String) {
        if (!isValidPassword(password)) throw ApiError(0, "8-20位密码，至少包括英文字母大小写、数字其中2种")
        userForLogin(checkMobile(mobile)).let { it.passwordHash = hashPassword(it, password) }
    }

    private fun hashPassword(user: User, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("${user.id}:$password".toByteArray()).joinToString("") { "%02x".format(it) }

    private fun isValidPassword(p: String): Boolean =
        p.length in 8..20 && listOf(p.any { it.isLowerCase() }, p.any { it.isUpperCase() }, p.any { it.isDigit() }).count { it } >= 2

    fun newSession(user: User): Session {
        val s = Session(randomHex(20), randomHex(20), user.id, now() + TOKEN_TTL_MS, now() + REFRESH_TTL_MS)
        sessions[s.token] = s
        return s
    }

    /** The user of a live token; a missing, unknown or expired token answers -401. */
    fun authenticate(token: String?): Pair<User, Session> {
        val s = sessions[token ?: ""] ?: throw ApiError(-401, "登录已失效，请重新登录")
        val user = users[s.userId]
        if (user == null || now() >= s.expiresAt) throw ApiError(-401, "登录已过期，请重新登录")
        return user to s
    }

    /** A new token pair for the refresh token of [userId]; the old pair stops working. Never answers -401. */
    fun refresh(refreshToken: String?, userId: String?): Pair<User, Session> {
        val old = sessions.values.firstOrNull { it.refreshToken == refreshToken && it.userId.toString() == userId }
        val user = old?.let { users[it.userId] }
        if (old == null || user == null || now() >= old.refreshExpiresAt) throw ApiError(0, "登录已失效，请重新登录")
        sessions.remove(old.token)
        return user to newSession(user)
    }

    fun expireToken(token: String) {
        sessions[token]?.expiresAt = now() - 1
    }

    fun logout(session: Session) {
        sessions.remove(session.token)
    }

    fun expunge(user: User) {
        users.remove(user.id)
        sessions.values.removeIf { it.userId == user.id }
        fapiaos.values.removeIf { it.userId == user.id }
        categories.values.removeIf { it.userId == user.id }
        tags.values.removeIf { it.userId == user.id }
        titles.values.removeIf { it.userId == user.id }
        reimbursements.values.removeIf { it.userId == user.id }
        reimTags.values.removeIf { it.userId == user.id }
        log("注销账号 id=${user.id} mobile=${user.mobile}")
    }

    // ── VIP and quota ──────────────────────────────────────────────────────
    fun isVip(user: User): Boolean = (user.vipUntil ?: 0) > now()

    fun makeVip(user: User, days: Int) {
        user.vipUntil = now() + days * DAY_MS
        log("会员 id=${user.id} 到期 ${formatTime(user.vipUntil!!)}")
    }

    /** Yearly fapiao storage: free users 100 a year, VIP unlimited ("0" = no limit, as the app reads it). */
    fun fapiaoLimit(user: User): Int = if (isVip(user)) 0 else FREE_FAPIAO_PER_YEAR

    fun fapiaoCountThisYear(user: User): Int {
        val year = formatTime(now()).take(4)
        return fapiaos.values.count { it.userId == user.id && formatTime(it.createdAt).take(4) == year }
    }

    fun checkQuota(user: User, adding: Int) {
        val limit = fapiaoLimit(user)
        val used = fapiaoCountThisYear(user)
        if (limit > 0 && used + adding > limit) {
            throw ApiError(-2002, "免费版存储空间为${limit}张/年，您今年已导入${used}张，升级会员可解锁更多存储空间")
        }
    }

    fun defaultSettings(user: User): JsonObject = Gson().toJsonTree(
        mapOf(
            "display_email" to fapiaoEmail(user),
            "notice" to mapOf("collection_remind" to 1, "account_remind" to 1, "receipt_remind" to 1, "no_disturb_night" to 1),
            "auto_related_receipt" to 0, "auto_check_title" to 0, "validate_enable" to 0,
            "auto_parse_receipt" to 0, "auto_match_payment" to 0,
        )
    ).asJsonObject

    fun fapiaoEmail(user: User) = "fp${user.id}@${Inbox.DOMAIN}"

    // ── fapiaos ────────────────────────────────────────────────────────────
    class Fapiao(val id: Long, val userId: Long, var bean: FapiaoBean, val createdAt: Long) {
        var categoryId = 0L
        var tagIds = listOf<Long>()
        var teamCompanyId: Long? = null
        var fileHash: String? = null
    }

    val fapiaos = LinkedHashMap<Long, Fapiao>()
    /** Per user, fapiaos imported since the list last showed them as new. */
    val newFapiaoIds = HashMap<Long, MutableSet<Long>>()

    fun ownFapiao(user: User, id: Long): Fapiao =
        fapiaos[id]?.takeIf { it.userId == user.id } ?: throw ApiError(0, "发票不存在或已删除")

    fun addFapiao(user: User, bean: FapiaoBean, teamCompanyId: Long? = null, fileHash: String? = null): Fapiao {
        val id = nextId()
        val created = now()
        val f = Fapiao(id, user.id, bean.copy(id = id, created_at = formatTime(created)), created)
        f.teamCompanyId = teamCompanyId
        f.fileHash = fileHash
        f.categoryId = guessCategory(bean.seller_name)
        fapiaos[id] = f
        newFapiaoIds.getOrPut(user.id) { mutableSetOf() } += id
        return f
    }

    /** The stored bean with its category and tags as they are now. */
    fun beanOf(f: Fapiao): FapiaoBean = f.bean.copy(
        id = f.id,
        category = categoryBean(f.userId, f.categoryId),
        tag_ids = f.tagIds,
        tags = f.tagIds.mapNotNull { tags[it] }.map { TagBean(it.id, it.userId, it.name) },
    )

    /** The duplicate of a new fapiao among the user's own: same code+number, or the same file. */
    fun findDuplicate(user: User, bean: FapiaoBean, fileHash: String?): Fapiao? = fapiaos.values.firstOrNull { f ->
        f.userId == user.id && (
            (!bean.number.isNullOrEmpty() && f.bean.number == bean.number && f.bean.code.orEmpty() == bean.code.orEmpty()) ||
                (fileHash != null && f.fileHash == fileHash))
    }

    // ── categories ─────────────────────────────────────────────────────────
    class Category(val id: Long, val userId: Long?, var name: String, val createdAt: Long)

    val categories = LinkedHashMap<Long, Category>().apply {
        listOf(1L to "餐饮费", 2L to "交通费", 3L to "住宿费", 4L to "办公费", 5L to "通讯费", 0L to "其他费用")
            .forEach { (id, name) -> put(id, Category(id, null, name, 0)) }
    }
    val categoryOrders = HashMap<Long, List<Long>>()

    fun visibleCategories(user: User): List<Category> {
        val visible = categories.values.filter { it.userId == null || it.userId == user.id }
        val order = categoryOrders[user.id].orEmpty()
        // the user's order first, new ones after it, 其他费用 (id 0) always last
        return visible.sortedWith(compareBy<Category>({ it.id == 0L }, { order.indexOf(it.id).let { i -> if (i < 0) Int.MAX_VALUE else i } }))
    }

    fun categoryBean(userId: Long, id: Long, count: Int = 0): CategoryBean {
        val c = categories[id]?.takeIf { it.userId == null || it.userId == userId } ?: categories.getValue(0L)
        val created = if (c.userId == null) null else formatTime(c.createdAt)
        return CategoryBean(c.id, c.userId, null, c.name, 0, count, created, created)
    }

    fun createCategory(user: User, name: String?): Category {
        val n = name?.trim().orEmpty()
        if (n.isEmpty()) throw ApiError(0, "请输入归类名称")
        if (visibleCategories(user).any { it.name == n }) throw ApiError(0, "该归类已存在")
        if (!isVip(user) && categories.values.count { it.userId == user.id } >= FREE_CUSTOM_CATEGORIES) {
            throw ApiError(-2000, "基础版仅可增加${FREE_CUSTOM_CATEGORIES}个自定归类，升级会员可无限增加")
        }
        return Category(nextId(), user.id, n, now()).also { categories[it.id] = it }
    }

    fun ownCategory(user: User, id: Long): Category =
        categories[id]?.takeIf { it.userId == user.id } ?: throw ApiError(0, "系统归类不能修改或删除")

    fun deleteCategory(user: User, id: Long) {
        ownCategory(user, id)
        categories.remove(id)
        fapiaos.values.filter { it.categoryId == id }.forEach { it.categoryId = 0 }
    }

    private fun guessCategory(seller: String?): Long {
        val s = seller ?: return 0
        return CATEGORY_WORDS.entries.firstOrNull { (_, words) -> words.any { s.contains(it) } }?.key ?: 0
    }

    // ── tags ───────────────────────────────────────────────────────────────
    class Tag(val id: Long, val userId: Long, var name: String, var order: Int)

    val tags = LinkedHashMap<Long, Tag>()

    fun userTags(user: User): List<Tag> = tags.values.filter { it.userId == user.id }.sortedBy { it.order }

    fun ownTag(user: User, id: Long): Tag = tags[id]?.takeIf { it.userId == user.id } ?: throw ApiError(0, "标签不存在")

    fun checkTagName(user: User, name: String?, except: Long? = null): String {
        val n = name?.trim().orEmpty()
        if (n.isEmpty()) throw ApiError(0, "请输入标签名称")
        if (userTags(user).any { it.name == n && it.id != except }) throw ApiError(0, "该标签已存在")
        return n
    }

    fun setFapiaoTags(user: User, fapiaoId: Long, tagIds: List<Long>) {
        val f = ownFapiao(user, fapiaoId)
        tagIds.forEach { ownTag(user, it) }
        f.tagIds = tagIds.distinct()
    }

    // ── buyer titles (抬头) ─────────────────────────────────────────────────
    class Title(val id: Long, val userId: Long, var bean: CompanyBean, var order: Int)

    val titles = LinkedHashMap<Long, Title>()

    fun userTitles(user: User): List<Title> = titles.values.filter { it.userId == user.id }.sortedBy { it.order }

    fun ownTitle(user: User, id: String?): Title =
        id?.toLongOrNull()?.let { titles[it] }?.takeIf { it.userId == user.id } ?: throw ApiError(0, "抬头不存在")

    fun checkTitle(user: User, bean: CompanyBean, except: Long? = null) {
        if (bean.company_name.isNullOrBlank()) throw ApiError(0, "请输入公司名称")
        val tax = bean.company_tax_no.orEmpty()
        if (tax.isNotEmpty() && !Regex("[0-9A-Za-z]{15}|[0-9A-Za-z]{17,20}").matches(tax)) throw ApiError(0, "税号格式不正确")
        if (userTitles(user).any { it.bean.company_name == bean.company_name && it.id != except }) throw ApiError(0, "该抬头已存在")
    }

    fun titleMatches(t: CompanyBean, f: FapiaoBean): Boolean =
        (!t.company_tax_no.isNullOrEmpty() && t.company_tax_no == f.company_tax_no) ||
            (!t.company_name.isNullOrEmpty() && t.company_name == f.company_name)

    // ── popups, banners, hidden ads ───────────────────────────────────────
    class Popup(val id: Long, val title: String, val content: String, val image: String?, val layout: LayoutBean?, val createdAt: Long)

    val popups = mutableListOf<Popup>()
    val banners = mutableListOf<BannerBean>()
    /** "userId:type:objectId" → hidden until (ms; Long.MAX_VALUE = for good). A served popup is hidden for good. */
    val hidden = HashMap<String, Long>()

    fun isHidden(user: User, type: String, id: Long?) = (hidden["${user.id}:$type:$id"] ?: 0) > now()
    fun hide(user: User, type: String, id: Long, days: Int?) {
        hidden["${user.id}:$type:$id"] = if (days == null || days <= 0) Long.MAX_VALUE else now() + days * DAY_MS
    }

    /** The order popup of the VIP purchase page (SystemOrderPopupResponse.banner). */
    var orderPopupBanner: Map<String, String?>? = mapOf(
        "title" to "年度会员限时优惠",
        "content" to "开通年度会员，发票存储不限量",
        "icon" to null,
        "mp_path" to "pages/fphz_payment/index?action=pay&month=12",
    )

    // ── behaviour events (trackEvent → logUserBehaviour), kept in arrival order ──
    class Behaviour(val userId: Long?, val name: String, val referName: String?, val params: JsonObject?, val eventTime: String?)

    val behaviours = ArrayList<Behaviour>()

    // ── OSS objects and access keys ──────────────────────────────────────
    class OssKey(val id: String, val secret: String, val securityToken: String, val userId: Long, val expiresAt: Long)
    class StoredObject(val bytes: ByteArray, val contentType: String, val createdAt: Long)

    val ossKeys = HashMap<String, OssKey>()
    val objects = LinkedHashMap<String, StoredObject>()

    fun liveOssKey(id: String?): OssKey? = ossKeys[id ?: ""]?.takeIf { it.expiresAt > now() }
    /** The object's URL as a bucket hands it out: each path segment percent-encoded (keys hold the files' Chinese names). */
    fun objectUrl(key: String) = "$baseUrl/$OSS_BUCKET/" + key.split('/').joinToString("/") { java.net.URLEncoder.encode(it, "UTF-8").replace("+", "%20") }

    /** The object key of a URL the uploader handed back (ours, with or without host), or of a bare key. */
    fun objectKeyOf(url: String): String {
        var s = percentDecode(url.substringBefore('?'))
        if (s.contains("://")) s = s.substringAfter("://").substringAfter('/', "")
        s = s.removePrefix("/")
        return s.removePrefix("$OSS_BUCKET/")
    }

    /** A fapiao read from a file or a text ([ParsedFapiao]), not yet stored. */
    fun parsedBean(p: ParsedFapiao, file: FileBean?, source: String, typeId: Int?) = FapiaoBean(
        code = p.code, number = p.number, date = p.date, spend_date = p.date ?: Store.formatTime(now()).take(10),
        company_name = p.buyerName, company_tax_no = p.buyerTaxNo, seller_name = p.sellerName, seller_tax_no = p.sellerTaxNo,
        products = arrayListOf(), receipts = arrayListOf(), sub_files = arrayListOf(), file = file,
        total_amount = p.totalAmount?.let(Store::money), real_amount = p.totalAmount?.let(Store::money),
        total_tax_fee = p.taxFee?.let(Store::money), pretax_amount = p.pretaxAmount?.let(Store::money),
        source = source, reimbursed_status = Store.FAPIAO_NOT_REIMBURSED, status = "1", type_id = typeId,
    )

    fun fileBean(key: String, name: String?, type: String, size: Long): FileBean {
        val url = objectUrl(key)
        val image = type in IMAGE_TYPES
        return FileBean(
            id = nextId(), url = key, size = size, type = type, name = name,
            formatted_thumb_pic_url = url.takeIf { image }, formatted_middle_pic_url = url.takeIf { image },
            formatted_big_pic_url = url.takeIf { image }, formatted_url = url, created_at = formatTime(now()),
            is_e = if (type in E_TYPES) 1 else 0,
        )
    }

    // ── e-mail inbox, import logs, alias and forward sources (Inbox.kt) ──
    val inbox = Inbox(this)

    // ── Excel exports ──────────────────────────────────────────────────────
    class ExcelTask(val id: String, val userId: Long, val createdAt: Long, val key: String)

    val excelTasks = LinkedHashMap<String, ExcelTask>()

    fun checkExcelLimit(user: User) {
        val month = formatTime(now()).take(7)
        val used = excelTasks.values.count { it.userId == user.id && formatTime(it.createdAt).take(7) == month }
        if (!isVip(user) && used >= FREE_EXCEL_PER_MONTH) throw ApiError(-2001, "基础版可试用导出excel一次/月，升级会员解锁无限导出")
    }

    // ── a reimbursement's generated PDFs (报销单附件) ──────────
    /** reimbursement id → its main PDF attachment, and its extra one (额外附件). */
    val reimAttachments = HashMap<Long, com.nortator.fapiaohezi.network.response.AttachmentBean>()
    val reimExtraAttachments = HashMap<Long, com.nortator.fapiaohezi.network.response.AttachmentBean>()
    /** Users' own form templates (自定义单据模板, made on the web): the app lists them after its built-in FormStyles. */
    val reimCovers = CopyOnWriteArrayList<com.nortator.fapiaohezi.reimbursement.CoverBean>()

    // ── WeChat's card package (微信卡包) ──────────────────────────────────
    /** A fapiao in a WeChat user's card package: WeChat is not rebuilt, its card API (ImportEndpoints) answers from here. */
    class WechatCard(val cardId: String, val encryptCode: String, val openid: String, val payee: String, val invoice: WXUserInfo)

    val wechatCards = LinkedHashMap<String, WechatCard>()
    /** WeChat access tokens (/cgi-bin/token) → when they expire. */
    val wechatTokens = HashMap<String, Long>()

    /** Puts a fapiao from [payee] in the card package, as a seller's e-fapiao platform does; WeChat gives it a card id and code. */
    fun addWechatCard(payee: String, invoice: WXUserInfo): WechatCard =
        WechatCard("p" + randomHex(13), randomHex(16), "o" + randomHex(13), payee, invoice).also { wechatCards[it.cardId] = it }

    // ── reimbursements (报销集) ────────────────────────────────────────────
    /** status as reimbursement.ui.ReimbursementStatus: "0" 报销中, "1" 已报销, "2" 已取消, "4" 已归档. */
    class Reimbursement(val id: Long, val userId: Long, var title: String, val createdAt: Long) {
        var status = REIM_IN_PROGRESS
        var fapiaoIds = listOf<Long>()
        var updatedAt = createdAt
        var reimbursedAt: Long? = null
        var customDate: String? = null
        var isGroup = 0
        var orderBy: String? = null
        var sort: Int? = null
        /** 手动排序 (order_by "order"): fapiao id → order, the highest first; the sets' order by category id. */
        var fapiaoOrder = mapOf<Long, Int>()
        var groupOrder = listOf<Long>()
        var auditRemark: String? = null
        var tagId: Long? = null
    }

    val reimbursements = LinkedHashMap<Long, Reimbursement>()

    fun ownReimbursement(user: User, id: Long): Reimbursement =
        reimbursements[id]?.takeIf { it.userId == user.id && it.status != REIM_CANCELED } ?: throw ApiError(0, "报销集不存在或已解散")

    /** The user's reimbursements of [status], newest first. */
    fun userReimbursements(user: User, status: String): List<Reimbursement> =
        reimbursements.values.filter { it.userId == user.id && it.status == status }.sortedByDescending { it.id }

    /**
     * A reimbursement of the user's own fapiaos that are not in one yet; they move to 报销中
     * (reimbursed_status "1", app.fapiao.search.ReimbursementStatus.REIMBURSING) and name it in reimbursement_info.
     */
    fun createReimbursement(user: User, fapiaoIds: List<Long>): Reimbursement {
        val fs = fapiaoIds.distinct().ifEmpty { throw ApiError(0, "请选择要报销的发票") }.map { ownFapiao(user, it) }
        if (fs.any { it.teamCompanyId != null }) throw ApiError(0, "团队发票不能加入个人报销集")
        if (fs.any { (it.bean.reimbursed_status ?: "0") != FAPIAO_NOT_REIMBURSED }) throw ApiError(0, "所选发票已在报销集中")
        val r = Reimbursement(nextId(), user.id, formatTime(now()).take(10) + " 报销集", now())
        r.fapiaoIds = fs.map { it.id }
        reimbursements[r.id] = r
        fs.forEach { moveIn(r, it) }
        log("报销集 user=${user.id} id=${r.id} 发票=${r.fapiaoIds}")
        return r
    }

    /** A fapiao joins [r]: it takes the reimbursement's status (报销中 or 已报销), names it, and keeps its real amount. */
    private fun moveIn(r: Reimbursement, f: Fapiao) {
        f.bean = f.bean.copy(
            reimbursed_status = if (r.status == REIM_IN_PROGRESS) FAPIAO_REIMBURSING else FAPIAO_REIMBURSED,
            real_amount = f.bean.real_amount ?: f.bean.total_amount,
            reimbursement_info = com.nortator.fapiaohezi.network.response.ReimbursementInfo(
                r.id, r.title, formatTime(r.createdAt), r.reimbursedAt?.let(::formatTime), 0,
            ),
        )
    }

    /** A fapiao leaves its reimbursement: back to 未报销. */
    private fun moveOut(f: Fapiao) {
        f.bean = f.bean.copy(reimbursed_status = FAPIAO_NOT_REIMBURSED, reimbursement_info = null)
    }

    /** Adds the user's fapiaos that are in no reimbursement; answers them by category (cate_id → ids). */
    fun addToReimbursement(user: User, r: Reimbursement, fapiaoIds: List<Long>): Map<Long, List<Long>> {
        val fs = fapiaoIds.distinct().ifEmpty { throw ApiError(0, "请选择要添加的发票") }.map { ownFapiao(user, it) }
        if (fs.any { it.teamCompanyId != null }) throw ApiError(0, "团队发票不能加入个人报销集")
        if (fs.any { (it.bean.reimbursed_status ?: "0") != FAPIAO_NOT_REIMBURSED }) throw ApiError(0, "所选发票已在报销集中")
        r.fapiaoIds = r.fapiaoIds + fs.map { it.id }
        r.updatedAt = now()
        fs.forEach { moveIn(r, it) }
        return fs.groupBy { it.categoryId }.mapValues { (_, l) -> l.map { it.id } }
    }

    fun removeFromReimbursement(r: Reimbursement, fapiaoIds: List<Long>) {
        val ids = fapiaoIds.filter { it in r.fapiaoIds }.ifEmpty { throw ApiError(0, "所选发票不在该报销集中") }
        r.fapiaoIds = r.fapiaoIds - ids.toSet()
        r.updatedAt = now()
        ids.mapNotNull { fapiaos[it] }.forEach(::moveOut)
    }

    /** 报销中 / 已报销 / 已归档: the fapiaos follow (报销中 while in progress, 已报销 once reimbursed or archived). */
    fun changeReimbursementStatus(r: Reimbursement, status: String) {
        if (status !in setOf(REIM_IN_PROGRESS, REIM_REIMBURSED, REIM_ARCHIVED)) throw ApiError(0, "报销状态不正确")
        r.status = status
        r.reimbursedAt = if (status == REIM_IN_PROGRESS) null else r.reimbursedAt ?: now()
        r.updatedAt = now()
        r.fapiaoIds.mapNotNull { fapiaos[it] }.forEach { moveIn(r, it) }
        log("报销集 id=${r.id} 状态=$status")
    }

    /** 解散: the reimbursement is canceled and its fapiaos go back to 未报销. */
    fun cancelReimbursement(r: Reimbursement) {
        r.status = REIM_CANCELED
        r.updatedAt = now()
        r.fapiaoIds.mapNotNull { fapiaos[it] }.forEach(::moveOut)
        log("解散报销集 id=${r.id}")
    }

    // ── reimbursement tags (报销标签) ──────────────────────────────────────
    class ReimTag(val id: Long, val userId: Long, var name: String, var order: Int, var background: String?, var foreground: String?)

    val reimTags = LinkedHashMap<Long, ReimTag>()

    /** The app gives a tag earlier in its list the higher order (ReimbursementTagViewModel.changeTagOrder); a new tag (order 0) comes after those before it. */
    fun userReimTags(user: User): List<ReimTag> = reimTags.values.filter { it.userId == user.id }.sortedWith(compareByDescending<ReimTag> { it.order }.thenBy { it.id })

    fun ownReimTag(user: User, id: Long): ReimTag = reimTags[id]?.takeIf { it.userId == user.id } ?: throw ApiError(0, "标签不存在")

    fun checkReimTagName(user: User, name: String?, except: Long? = null): String {
        val n = name?.trim().orEmpty()
        if (n.isEmpty()) throw ApiError(0, "请输入标签名称")
        if (userReimTags(user).any { it.name == n && it.id != except }) throw ApiError(0, "该标签已存在")
        return n
    }

    fun deleteReimTag(user: User, id: Long) {
        ownReimTag(user, id)
        reimTags.remove(id)
        reimbursements.values.filter { it.tagId == id }.forEach { it.tagId = null }
    }

    companion object {
        const val OSS_BUCKET = "fapiao-oss"
        const val FREE_FAPIAO_PER_YEAR = 100
        const val FREE_CUSTOM_CATEGORIES = 1
        const val FREE_EXCEL_PER_MONTH = 1
        const val REIM_IN_PROGRESS = "0"
        const val REIM_REIMBURSED = "1"
        const val REIM_CANCELED = "2"
        const val REIM_ARCHIVED = "4"
        /** A fapiao's reimbursed_status: app.fapiao.search.ReimbursementStatus index (0 未报销, 1 报销中, 2 已报销). */
        const val FAPIAO_NOT_REIMBURSED = "0"
        const val FAPIAO_REIMBURSING = "1"
        const val FAPIAO_REIMBURSED = "2"
        const val DAY_MS = 24L * 3600 * 1000
        const val TOKEN_TTL_MS = 2L * 3600 * 1000
        const val REFRESH_TTL_MS = 30 * DAY_MS
        const val SMS_RESEND_MS = 60L * 1000
        const val SMS_VALID_MS = 5L * 60 * 1000
        const val SMS_MAX_TRIES = 5
        val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic")
        val E_TYPES = setOf("pdf", "ofd", "xml")
        val CATEGORY_WORDS = mapOf(
            1L to listOf("餐饮", "餐厅", "饭店", "酒楼", "食品", "咖啡", "茶"),
            2L to listOf("出行", "交通", "出租", "滴滴", "铁路", "航空", "客运", "加油", "石化", "石油"),
            3L to listOf("酒店", "宾馆", "旅馆", "住宿"),
            4L to listOf("文具", "办公", "电脑", "京东"),
            5L to listOf("移动", "联通", "电信", "通信"),
        )
        val ZONE: ZoneId = ZoneId.of("Asia/Shanghai")
        private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        fun formatTime(ms: Long): String = TIME.format(Instant.ofEpochMilli(ms).atZone(ZONE))
        fun money(v: BigDecimal): String = v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()

        fun percentDecode(s: String): String {
            if (!s.contains('%')) return s
            val out = java.io.ByteArrayOutputStream()
            var i = 0
            while (i < s.length) {
                val c = s[i]
                if (c == '%' && i + 2 < s.length && s.substring(i + 1, i + 3).toIntOrNull(16) != null) {
                    out.write(s.substring(i + 1, i + 3).toInt(16))
                    i += 3
                } else {
                    out.write(c.toString().toByteArray())
                    i++
                }
            }
            return out.toString(Charsets.UTF_8)
        }
    }
}
