// Stands in for the app's API server (the backend behind app/network/FapiaoService.kt, and the OSS bucket its
// uploader writes to): a JDK HttpServer on 127.0.0.1, ephemeral port, all data in memory. Started by tests and by
// the start command; the test-facing members below (SMS code log, makeVip, expireToken ...) are the only way to
// make a user VIP or to see an SMS code. Requests carry `authorization: <token>` (app/network/HeaderInterceptor.kt).
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStandIn private constructor() {
    /** All data and rules; lock it (synchronized(store)) when reaching into it from a test. */
    val store = Store()
    private val routes = Routes(store)
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }

    /** e.g. http://127.0.0.1:41235 (no trailing slash, like the app's own base URL). */
    val baseUrl: String = "http://127.0.0.1:${server.address.port}"

    init {
        store.baseUrl = baseUrl
        server.executor = executor
        server.createContext("/") { ex -> runCatching { handle(ex) }.onFailure { it.printStackTrace(); ex.close() } }
    }

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    // ── test-facing API ────────────────────────────────────────────────────
    /** Everything the stand-in logged (SMS codes, new users, imports, VIP changes, unknown endpoints). */
    val log: List<String> get() = store.log.toList()

    /** The SMS code last sent to [mobile] and not yet used, as the stand-in's log shows it. */
    fun smsCodeFor(mobile: String): String? = synchronized(store) { store.smsCodes[mobile]?.code }

    /** A carrier token that `mobile_auth` (one-key login) accepts once, for [mobile]; unknown tokens are refused. */
    fun oneKeyTokenFor(mobile: String): String = synchronized(store) { store.issueOneKeyToken(mobile) }

    fun userIdFor(mobile: String): Long? = synchronized(store) { store.userByMobile(mobile)?.id }

    /** Makes the user VIP for [days] from now (a negative number leaves a lapsed VIP). */
    fun makeVip(userId: Long, days: Int = 365) = synchronized(store) { store.makeVip(user(userId), days) }

    /** The user of [mobile] (created if new) has the login password [password], as if set in the app. */
    fun givePassword(mobile: String, password: String) = synchronized(store) { store.givePassword(mobile, password) }

    /** The token answers -401 from now on (its refresh token still works). */
    fun expireToken(token: String) = synchronized(store) { store.expireToken(token) }

    /** Expires every token of the user. */
    fun expireTokensOf(userId: Long) = synchronized(store) {
        store.sessions.values.filter { it.userId == userId }.forEach { store.expireToken(it.token) }
    }

    /** Moves the stand-in's clock (token and SMS code expiry, VIP expiry, yearly quota, monthly Excel limit). */
    fun advanceClock(ms: Long) = synchronized(store) { store.clockOffsetMs += ms }

    fun addPopup(title: String, content: String, image: String? = null): Long = synchronized(store) {
        Store.Popup(store.nextId(), title, content, image, null, store.now()).also { store.popups += it }.id
    }

    fun addBanner(name: String, image: String? = null, desc: String? = null, pageName: String? = null, objectId: String? = null): Long =
        synchronized(store) {
            val id = store.nextId()
            store.banners += com.nortator.fapiaohezi.network.response.BannerBean(
                id = id, name = name, image = image, page_name = pageName, object_id = objectId, status = "1", desc = desc,
                order = store.banners.size.toString(),
            )
            id
        }

    /** Puts the user in a team (company) named [name], creating it with the user as admin if needed. */
    fun joinCompany(userId: Long, name: String): Long = synchronized(store) {
        val company = store.companies.values.firstOrNull { it.name == name }
            ?: Store.Company(store.nextId(), name, userId).also { store.companies[it.id] = it }
        user(userId).companyId = company.id
        company.id
    }

    /** The team's admin rejects the submitted team reimbursement [reimId] with [reason] (done in the team's admin side). */
    fun rejectTeamReimbursement(reimId: Long, reason: String) = synchronized(store) { routes.team.reject(reimId, reason) }

    /**
     * The mail server: an e-mail from [from] arrives at the receiving address [to] with [attachments] (file name → bytes);
     * the stand-in files it (spam or inbox) and imports it as the server does (Inbox.deliver). Answers the e-mail's id.
     */
    fun deliverEmail(to: String, from: String, subject: String, html: String = "", attachments: List<Pair<String, ByteArray>> = emptyList(), forwardedBy: String? = null): Long =
        synchronized(store) { store.inbox.deliver(to, from, subject, html, attachments, forwardedBy).id }

    /** The bytes stored under an uploaded object's key or URL. */
    fun objectBytes(keyOrUrl: String): ByteArray? = synchronized(store) { store.objects[store.objectKeyOf(keyOrUrl)]?.bytes }

    private fun user(id: Long) = store.users[id] ?: throw IllegalArgumentException("no user $id")

    // ── HTTP ───────────────────────────────────────────────────────────────
    private fun handle(ex: HttpExchange) {
        val method = ex.requestMethod.uppercase()
        val path = ex.requestURI.path
        val body = ex.requestBody.readBytes()
        if (path == "/${Store.OSS_BUCKET}" || path.startsWith("/${Store.OSS_BUCKET}/")) return oss(ex, method, path, body)
        if (path.startsWith("/__standin/")) return sendJson(ex, 200, synchronized(store) { control(method, path, ex, body) })
        WebPages.page(path, store, parseQuery(ex.requestURI.rawQuery), ex.requestHeaders.getFirst("Cookie"))?.let { html ->  // the app's H5 pages (the free layout page)
            ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            return send(ex, 200, html.toByteArray(Charsets.UTF_8))
        }

        val found = routes.find(method, path)
        if (found == null) {
            store.log("未实现的接口 $method $path")
            return sendJson(ex, 404, answer(0, "接口不存在: $method $path", null))
        }
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val text = String(body, Charsets.UTF_8)
        val json = if (contentType.contains("json") && text.isNotBlank()) runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() else null
        val form = if (contentType.contains("x-www-form-urlencoded")) parseQuery(text) else emptyMap()
        val token = ex.requestHeaders.getFirst("authorization")?.removePrefix("Bearer ")?.trim()
        val call = Call(found.second, parseQuery(ex.requestURI.rawQuery), form, json, token)
        sendJson(ex, 200, synchronized(store) { routes.answer(found.first, call) })
    }

    /** Stand-in-only endpoints, for tests that drive the stand-in over HTTP. */
    private fun control(method: String, path: String, ex: HttpExchange, body: ByteArray): String {
        val text = String(body, Charsets.UTF_8)
        val params = parseQuery(ex.requestURI.rawQuery) + if (text.trimStart().startsWith("{")) {
            JsonParser.parseString(text).asJsonObject.entrySet().associate { it.key to it.value.asString }
        } else parseQuery(text)
        fun userParam(): Store.User = params["user_id"]?.toLongOrNull()?.let { store.users[it] }
            ?: params["mobile"]?.let { store.userByMobile(it) } ?: throw ApiError(0, "用户不存在")
        val data = JsonObject()
        try {
            when ("$method $path") {
                "POST /__standin/vip" -> {
                    val u = userParam()
                    store.makeVip(u, params["days"]?.toIntOrNull() ?: 365)
                    data.addProperty("user_id", u.id)
                    data.addProperty("vip_until", Store.formatTime(u.vipUntil!!))
                }
                "GET /__standin/sms_code" -> data.addProperty("code", store.smsCodes[params["mobile"]]?.code)
                "POST /__standin/one_key_token" -> data.addProperty("token", store.issueOneKeyToken(params["mobile"].orEmpty()))
                "POST /__standin/expire_token" -> store.expireToken(params["token"].orEmpty())
                "POST /__standin/popup" -> data.addProperty("id", Store.Popup(store.nextId(), params["title"].orEmpty(), params["content"].orEmpty(),
                    params["image"], null, store.now()).also { store.popups += it }.id)
                "GET /__standin/log" -> data.add("log", com.google.gson.Gson().toJsonTree(store.log.toList()))
                else -> throw ApiError(0, "接口不存在: $method $path")
            }
        } catch (e: ApiError) {
            return answer(e.code, e.message.orEmpty(), null)
        }
        return answer(1, "success", data)
    }

    private fun answer(code: Int, message: String, data: JsonObject?): String = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        data?.let { add("data", it) }
    }.toString()

    /** The bucket: PUT /fapiao-oss/<key> (SDK style), POST /fapiao-oss (PostObject form), GET/HEAD /fapiao-oss/<key>. */
    private fun oss(ex: HttpExchange, method: String, path: String, body: ByteArray) {
        val key = path.removePrefix("/${Store.OSS_BUCKET}").removePrefix("/")
        when (method) {
            "GET", "HEAD" -> {
                val obj = synchronized(store) { store.objects[key] } ?: return sendOssError(ex, 404, "NoSuchKey", "The specified key does not exist.")
                ex.responseHeaders.add("Content-Type", obj.contentType)
                ex.responseHeaders.add("ETag", etag(obj.bytes))
                if (method == "HEAD") {
                    ex.responseHeaders.add("Content-Length", obj.bytes.size.toString())
                    ex.sendResponseHeaders(200, -1)
                    ex.close()
                } else send(ex, 200, obj.bytes)
            }
            "PUT" -> {
                // Authorization: OSS <AccessKeyId>:<signature>, or the STS token, or a presigned URL's OSSAccessKeyId
                val auth = ex.requestHeaders.getFirst("Authorization").orEmpty()
                // Only the access key id, or a live STS token, is checked here; unlike OSS, the
                // request signature is never verified.
                val keyId = auth.removePrefix("OSS ").substringBefore(':').takeIf { auth.startsWith("OSS ") }
                    ?: parseQuery(ex.requestURI.rawQuery)["OSSAccessKeyId"]
                val stsToken = ex.requestHeaders.getFirst("x-oss-security-token")
                val ok = synchronized(store) { store.liveOssKey(keyId) != null || store.ossKeys.values.any { it.securityToken == stsToken && it.expiresAt > store.now() } }
                if (!ok) return sendOssError(ex, 403, "AccessDenied", "The OSS Access Key Id you provided does not exist or has expired.")
                if (key.isEmpty()) return sendOssError(ex, 400, "InvalidObjectName", "The object name is empty.")
                putObject(ex, key, body, ex.requestHeaders.getFirst("Content-Type"))
                send(ex, 200, ByteArray(0))
            }
            "POST" -> {
                val parts = Multipart.parse(ex.requestHeaders.getFirst("Content-Type").orEmpty(), body)
                val fields = parts.filter { it.filename == null }.associate { it.name.lowercase() to String(it.bytes, Charsets.UTF_8) }
                val file = parts.firstOrNull { it.name == "file" } ?: return sendOssError(ex, 400, "InvalidArgument", "No file.")
                val ossKey = synchronized(store) { store.liveOssKey(fields["ossaccesskeyid"]) }
                val policy = fields["policy"].orEmpty()
                // Only the policy's signature is checked; unlike OSS, the policy's expiration and
                // conditions are not enforced.
                if (ossKey == null || Routes.hmacSha1(ossKey.secret, policy) != fields["signature"]) {
                    return sendOssError(ex, 403, "AccessDenied", "Invalid according to Policy: Policy Condition failed.")
                }
                if (file.bytes.size > Routes.MAX_UPLOAD_BYTES) return sendOssError(ex, 400, "EntityTooLarge", "Your proposed upload exceeds the maximum allowed size.")
                val objectKey = fields["key"].orEmpty().replace("\${filename}", file.filename.orEmpty())
                if (objectKey.isEmpty()) return sendOssError(ex, 400, "InvalidArgument", "The key is empty.")
                putObject(ex, objectKey, file.bytes, file.contentType)
                when (fields["success_action_status"]) {
                    "200" -> send(ex, 200, ByteArray(0))
                    "201" -> send(ex, 201, ("<PostResponse><Location>${store.objectUrl(objectKey)}</Location><Bucket>${Store.OSS_BUCKET}</Bucket>" +
                        "<Key>$objectKey</Key><ETag>${etag(file.bytes)}</ETag></PostResponse>").toByteArray())
                    else -> { ex.sendResponseHeaders(204, -1); ex.close() }
                }
            }
            else -> sendOssError(ex, 405, "MethodNotAllowed", "The specified method is not allowed.")
        }
    }

    private fun putObject(ex: HttpExchange, key: String, bytes: ByteArray, contentType: String?) {
        val type = contentType?.takeIf { it.isNotBlank() && it != "application/octet-stream" } ?: guessType(key)
        synchronized(store) { store.objects[key] = Store.StoredObject(bytes, type, store.now()) }
        ex.responseHeaders.add("ETag", etag(bytes))
        ex.responseHeaders.add("x-oss-request-id", store.randomHex(12))
    }

    private fun guessType(key: String) = when (key.substringAfterLast('.', "").lowercase()) {
        "pdf" -> "application/pdf"
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "xml" -> "application/xml"
        "ofd" -> "application/ofd"
        "xlsx" -> Routes.XLSX_TYPE
        else -> "application/octet-stream"
    }

    private fun etag(bytes: ByteArray) = "\"" + MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02X".format(it) } + "\""

    private fun sendOssError(ex: HttpExchange, status: Int, code: String, message: String) {
        ex.responseHeaders.add("Content-Type", "application/xml")
        send(ex, status, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>$code</Code><Message>$message</Message></Error>".toByteArray())
    }

    private fun sendJson(ex: HttpExchange, status: Int, json: String) {
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        send(ex, status, json.toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray) {
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    companion object {
        @JvmStatic
        fun start(): BackendStandIn = BackendStandIn().also {
            it.server.start()
            it.store.log("后端替身已启动 ${it.baseUrl}")
        }
    }
}

/** multipart/form-data, as the OSS PostObject form sends it. */
internal object Multipart {
    class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray)

    fun parse(contentType: String, body: ByteArray): List<Part> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').takeIf { it.isNotEmpty() } ?: return emptyList()
        val text = String(body, Charsets.ISO_8859_1) // one char per byte, so indexes are byte offsets
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val headerEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val headers = String(chunk.substring(0, headerEnd).toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            val disposition = headers.lines().firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
            val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: return@mapNotNull null
            val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
            val type = headers.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n")
            Part(name, filename, type, content.toByteArray(Charsets.ISO_8859_1))
        }
    }
}
