// Stands in for the app's API server, and for WeChat's card API (微信卡包; WeChat is not rebuilt): fapiaos read from a
// text (an SMS, a pasted link, a scanned QR code), from an image (the server's recognition: the fapiao QR code on it)
// and from the WeChat card package a test fills (Store.addWechatCard). Routes.kt maps the endpoints here.
package backend

import com.google.gson.Gson
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import com.nortator.fapiaohezi.network.response.ProductBean
import com.nortator.fapiaohezi.network.response.SMSFapiaoResponse
import com.nortator.fapiaohezi.network.response.WechatFapiaoCardResponse
import com.nortator.fapiaohezi.network.response.WechatFapiaoResponse
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.MessageDigest

class ImportEndpoints(private val store: Store) {
    private val gson = Gson()

    /** An answer of WeChat's own API: its JSON as it is, without the app server's envelope (errcode 0 = ok). */
    class WechatAnswer(val body: Any)

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * POST /api/v2/fapiao/async_import_sms_fapiao {sms_text, type_id}: the fapiao a text names (an SMS, a link, a scanned
     * QR code). A link to a fapiao file is followed (here only links into this server's bucket can be) and the file
     * read as an upload is; otherwise the text's own fields (a fapiao QR payload, or 发票号码 / 开票日期 / 价税合计 …).
     * A fapiao the user has already comes back as duplicated_fapiao.
     */
    fun sms(c: Call): SMSFapiaoResponse {
        val text = c.param("sms_text")?.trim().orEmpty().ifEmpty { throw ApiError(0, "请输入短信内容或网址") }
        val typeId = c.param("type_id")?.toIntOrNull()
        val links = Regex("https?://[^\\s，,；;。<>\"']+").findAll(text).map { it.value }.toList()
        val link = links.firstOrNull { it.startsWith(store.objectUrl("")) }
        val (b, hash) = if (link != null) {
            val key = store.objectKeyOf(link)
            val obj = store.objects[key] ?: throw ApiError(0, "发票链接已失效，请联系开票方重新发送")
            val name = key.substringAfterLast('/')
            val p = FapiaoFiles.parse(name, obj.bytes)
            store.parsedBean(p, store.fileBean(key, name, p.type, obj.bytes.size.toLong()), "file", typeId) to sha256(obj.bytes)
        } else {
            val p = FapiaoFiles.parseMessage(text)
            if (p.number == null && p.totalAmount == null) throw ApiError(0, if (links.isEmpty()) "未识别到发票信息" else "无法从该链接下载发票")
            store.parsedBean(p, null, "sms", typeId) to null
        }
        store.findDuplicate(c.user, b, hash)?.let {
            store.inbox.logTextImport(c.user, typeId, it, duplicated = true)  // the import log (其他导入记录)
            return SMSFapiaoResponse(duplicated_fapiao = store.beanOf(it))
        }
        store.checkQuota(c.user, 1)
        val f = store.addFapiao(c.user, b, fileHash = hash)
        store.inbox.logTextImport(c.user, typeId, f, duplicated = false)
        store.log("识别导入 user=${c.user.id} id=${f.id} type=$typeId")
        return SMSFapiaoResponse(fapiao = store.beanOf(f))
    }

    /**
     * POST /api/v2/fapiao/parse_image {file_cdn_path}: what the server reads on an uploaded image (the fapiao's QR code):
     * a fapiao with the image as its file, or (none found) an empty consume item; duplicated_fapiao_id names one the user has.
     */
    fun parseImage(c: Call): OCRParseResponse {
        val key = store.objectKeyOf(c.param("file_cdn_path")?.takeIf { it.isNotEmpty() } ?: throw ApiError(0, "图片地址为空"))
        val obj = store.objects[key] ?: throw ApiError(0, "图片未上传完成，请重新上传")
        val name = key.substringAfterLast('/')
        val p = FapiaoFiles.parse(name, obj.bytes)
        val isFapiao = p.number != null
        val b = store.parsedBean(p, store.fileBean(key, name, p.type, obj.bytes.size.toLong()).takeIf { isFapiao }, "file", null)
        val dup = if (isFapiao) store.findDuplicate(c.user, b, null) else null
        return OCRParseResponse(store.nextId(), dup?.id ?: 0, if (isFapiao) 1 else 0, b)
    }

    /** GET /cgi-bin/token (WeChat) ?grant_type=client_credential&appid&secret: an access token for two hours. */
    fun wechatToken(c: Call): WechatAnswer {
        if (c.param("grant_type") != "client_credential") return WechatAnswer(mapOf("errcode" to 40002, "errmsg" to "invalid grant_type"))
        if (c.param("appid").isNullOrEmpty() || c.param("secret").isNullOrEmpty()) return WechatAnswer(mapOf("errcode" to 40013, "errmsg" to "invalid appid"))
        val token = store.randomHex(32)
        store.wechatTokens[token] = store.now() + WECHAT_TOKEN_SECONDS * 1000
        return WechatAnswer(mapOf("access_token" to token, "expires_in" to WECHAT_TOKEN_SECONDS))
    }

    /** POST /card/invoice/reimburse/getinvoicebatch?access_token (WeChat) {item_list: [{card_id, encrypt_code}]}: the chosen cards' fapiaos. */
    fun wechatInvoiceBatch(c: Call): WechatAnswer {
        if ((store.wechatTokens[c.param("access_token")] ?: 0) <= store.now()) {
            return WechatAnswer(mapOf("errcode" to 40001, "errmsg" to "invalid credential, access_token is invalid or not latest"))
        }
        val cards = c.body().getAsJsonArray("item_list")?.map { it.asJsonObject }.orEmpty().map { o ->
            store.wechatCards[o.get("card_id")?.asString]?.takeIf { it.encryptCode == o.get("encrypt_code")?.asString }
                ?: return WechatAnswer(mapOf("errcode" to 40056, "errmsg" to "invalid serial code"))
        }
        val items = cards.map { WechatFapiaoCardResponse(it.invoice, it.cardId, it.openid, "增值税电子普通发票", it.payee, null) }
        return WechatAnswer(mapOf("errcode" to 0, "errmsg" to "ok", "item_list" to items))
    }

    /**
     * POST /api/v2/fapiao/async_import_wechat_fapiao {fapiao_list, duplicate_force}: the card package's fapiaos become the
     * user's (WeChat's amounts are in fen, its billing_time in seconds); imported_amount is in whole yuan. The import is logged.
     */
    fun importWechat(c: Call): WechatFapiaoResponse {
        val cards = c.body().getAsJsonArray("fapiao_list")?.map { gson.fromJson(it, WechatFapiaoCardResponse::class.java) }.orEmpty()
        if (cards.isEmpty()) throw ApiError(0, "请选择要导入的发票")
        fun yuan(fen: Long) = Store.money(BigDecimal.valueOf(fen, 2))
        val beans = cards.map { card ->
            val i = card.user_info ?: throw ApiError(0, "微信卡包发票信息为空")
            val date = Store.formatTime(i.billing_time * 1000).take(10)
            FapiaoBean(
                code = i.billing_code?.ifEmpty { null }, number = i.billing_no, date = date, spend_date = date,
                company_name = i.title, company_tax_no = i.buyer_number, seller_name = card.payee, seller_tax_no = i.seller_number,
                products = ArrayList(i.info.map { ProductBean(name = it.name, unit = it.unit, count = it.num.toString(), price = it.price.toString()) }),
                receipts = arrayListOf(), sub_files = arrayListOf(), total_amount = yuan(i.fee), real_amount = yuan(i.fee),
                pretax_amount = yuan(i.fee_without_tax), total_tax_fee = yuan(i.tax), memo = i.remarks?.ifEmpty { null },
                source = "wechat", reimbursed_status = Store.FAPIAO_NOT_REIMBURSED, status = "1",
            )
        }
        val force = c.param("duplicate_force") == "true"
        val (dups, fresh) = beans.partition { !force && store.findDuplicate(c.user, it, null) != null }
        store.checkQuota(c.user, fresh.size)
        val made = fresh.map { store.addFapiao(c.user, it) }
        store.inbox.logImport(c.user, Inbox.WECHAT_CARD_IMPORT, beans.mapNotNull { it.seller_name }, emptyList(), made, dups.size)
        store.log("微信卡包导入 user=${c.user.id} 新增=${made.map { it.id }} 重复=${dups.size}")
        val amount = made.fold(BigDecimal.ZERO) { s, f -> s + (f.bean.total_amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO) }
        return WechatFapiaoResponse(made.size.toLong(), dups.size.toLong(), amount.setScale(0, RoundingMode.HALF_UP).toLong())
    }

    companion object {
        const val WECHAT_TOKEN_SECONDS = 7200L
    }
}
