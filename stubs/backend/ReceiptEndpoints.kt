// Stands in for the app's API server: a fapiao's receipts (附单: add within free 3 / VIP 20, order, delete), its own
// file (replace, delete), the PDF split tool, and consume items (消费项: the fapiaos a file holds) read from an uploaded
// file, created, or appended to a fapiao recorded first. Routes.kt maps the endpoints of FapiaoService here.
package backend

import com.google.gson.Gson
import com.nortator.fapiaohezi.email.custom.ConsumeRequestBody
import com.nortator.fapiaohezi.network.response.ConsumeResponse
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.ReceiptBean
import com.nortator.fapiaohezi.network.response.SplitPdfResponse
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentBean
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentResponse
import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import java.security.MessageDigest

class ReceiptEndpoints(private val store: Store) {
    private val gson = Gson()

    private fun stored(url: String?): Pair<String, Store.StoredObject> {
        val key = store.objectKeyOf(url?.takeIf { it.isNotEmpty() } ?: throw ApiError(0, "文件地址为空"))
        return key to (store.objects[key] ?: throw ApiError(0, "文件未上传完成，请重新上传"))
    }

    private fun mimeOf(key: String, bytes: ByteArray, given: String?) = when (FapiaoFiles.fileType(key, bytes)) {
        "pdf" -> "application/pdf"
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        else -> given ?: "application/octet-stream"
    }

    private fun receiptBean(key: String, obj: Store.StoredObject): ReceiptBean {
        val url = store.objectUrl(key)
        val image = FapiaoFiles.fileType(key, obj.bytes) in Store.IMAGE_TYPES
        return ReceiptBean(
            id = store.nextId(), file_id = store.nextId(), url = key, type = mimeOf(key, obj.bytes, obj.contentType),
            size = obj.bytes.size.toLong(), formatted_thumb_pic_url = url.takeIf { image }, formatted_big_pic_url = url.takeIf { image },
            formatted_middle_pic_url = url.takeIf { image }, formatted_url = url,
        )
    }

    /** Shown first = highest order, as the app sends it (OrderBean.order = size - index). */
    private fun setReceipts(f: Store.Fapiao, list: List<ReceiptBean>) {
        f.bean = f.bean.copy(receipts = ArrayList(list.mapIndexed { i, r -> r.copy(order = list.size - i) }))
    }

    /** PUT /api/v1/fapiao/{id}/receipts {receipts: [{url, size, type}]}: uploaded files become receipts, after the others. */
    fun add(c: Call): TalveLioResponse {
        val f = store.ownFapiao(c.user, c.id())
        val urls = c.body().getAsJsonArray("receipts")?.mapNotNull { it.asJsonObject.get("url")?.takeIf { u -> !u.isJsonNull }?.asString }
        if (urls.isNullOrEmpty()) throw ApiError(0, "请选择要上传的附单")
        val have = f.bean.receipts.orEmpty()
        if (have.size + urls.size > if (store.isVip(c.user)) VIP_RECEIPTS else FREE_RECEIPTS) throw if (store.isVip(c.user))
            ApiError(0, "每张发票最多关联${VIP_RECEIPTS}张附单") else ApiError(-2000, "基础版每张发票可关联${FREE_RECEIPTS}张附单，升级会员后可关联${VIP_RECEIPTS}张附单")
        setReceipts(f, have + urls.map { u -> stored(u).let { (key, obj) -> receiptBean(key, obj) } })
        return TalveLioResponse(store.beanOf(f))
    }

    /** POST /api/v2/fapiao/receipt/order/{id} {data_map: [{id, order}]} */
    fun order(c: Call): Any? {
        val f = store.ownFapiao(c.user, c.id())
        val orders = c.body().getAsJsonArray("data_map")?.associate { e -> e.asJsonObject.let { it.get("id").asLong to it.get("order").asInt } }.orEmpty()
        val have = f.bean.receipts.orEmpty()
        if (orders.keys.any { id -> have.none { it.id == id } }) throw ApiError(0, "附单不存在或已删除")
        setReceipts(f, have.sortedByDescending { orders[it.id] ?: it.order ?: 0 })
        return null
    }

    /** DELETE /api/v1/fapiao/{id}/receipts/{receipt_id} */
    fun delete(c: Call): TalveLioResponse {
        val f = store.ownFapiao(c.user, c.id())
        val have = f.bean.receipts.orEmpty()
        val id = c.id("receipt_id")
        if (have.none { it.id == id }) throw ApiError(0, "附单不存在或已删除")
        setReceipts(f, have.filter { it.id != id })
        return TalveLioResponse(store.beanOf(f))
    }

    /** POST /api/v2/system/tool/pdf/split {pdf_urls}: each PDF becomes one-page PDFs in the bucket, one list a PDF. */
    fun splitPdf(c: Call): SplitPdfResponse {
        val urls = c.body().getAsJsonArray("pdf_urls")?.map { it.asString }.orEmpty().ifEmpty { throw ApiError(0, "请选择要拆分的PDF") }
        return SplitPdfResponse(ArrayList(urls.map { u ->
            val (key, obj) = stored(u)
            if (FapiaoFiles.fileType(key, obj.bytes) != "pdf") throw ApiError(0, "仅支持拆分PDF文件")
            val pages = runCatching { PdfFiles.splitPages(obj.bytes) }.getOrElse { throw ApiError(0, "PDF文件无法解析") }
            val base = key.substringBeforeLast('.')
            ArrayList(pages.mapIndexed { i, bytes ->
                val pageKey = "${base}_${store.randomHex(4)}_${i + 1}.pdf"
                store.objects[pageKey] = Store.StoredObject(bytes, "application/pdf", store.now())
                receiptBean(pageKey, store.objects.getValue(pageKey))
            })
        }))
    }

    /** PATCH /api/v2/fapiao/attachment/{id} {pic_url}: the fapiao's own file is replaced (e.g. by a cropped image). */
    fun updateAttachment(c: Call): FapiaoAttachmentResponse {
        val f = store.ownFapiao(c.user, c.id())
        val (key, obj) = stored(c.param("pic_url"))
        val file = store.fileBean(key, key.substringAfterLast('/'), FapiaoFiles.fileType(key, obj.bytes), obj.bytes.size.toLong())
        f.bean = f.bean.copy(file = file)
        return FapiaoAttachmentResponse(FapiaoAttachmentBean(
            file.id, file.id, c.user.id.toString(), file.type, file.url, file.formatted_big_pic_url, file.formatted_url,
            file.formatted_thumb_pic_url, file.formatted_middle_pic_url, file.formatted_big_pic_url,
        ))
    }

    /** DELETE /api/v1/fapiao/attachment/{id}: the fapiao keeps its data without a file. */
    fun deleteAttachment(c: Call): Any? {
        store.ownFapiao(c.user, c.id()).let { it.bean = it.bean.copy(file = null) }
        return null
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /** A file's hash counts for duplicates only when the file holds one fapiao without a number. */
    private fun hashFor(bean: FapiaoBean): String? =
        if (!bean.number.isNullOrEmpty()) null else bean.file?.url?.let { store.objects[store.objectKeyOf(it)] }?.bytes?.let(::sha256)

    /**
     * POST /api/v2/fapiao/extract_consume_from_file (form file_cdn_path, attachment_id, file_name): the consume items the
     * uploaded file holds, read from its content (a PDF page each when several pages read as fapiaos); those the user
     * has already come back as duplicated_consume_items with the stored fapiao's id. Nothing is stored.
     */
    fun extract(c: Call): ConsumeResponse {
        val (key, obj) = stored(c.param("file_cdn_path"))
        val name = c.param("file_name")?.takeIf { it.isNotEmpty() } ?: key.substringAfterLast('/')
        val whole = FapiaoFiles.parse(name, obj.bytes)
        val pages = if (whole.type == "pdf") PdfFiles.pageTexts(obj.bytes).map { FapiaoFiles.parseText("pdf", it) }
            .filter { it.number != null || it.totalAmount != null } else emptyList()
        val today = Store.formatTime(store.now()).take(10)
        val items = (if (pages.size > 1) pages else listOf(whole)).map { p ->
            FapiaoBean(
                code = p.code, number = p.number, date = p.date, spend_date = p.date ?: today,
                company_name = p.buyerName, company_tax_no = p.buyerTaxNo, seller_name = p.sellerName, seller_tax_no = p.sellerTaxNo,
                products = arrayListOf(), file = store.fileBean(key, name, whole.type, obj.bytes.size.toLong()),
                total_amount = p.totalAmount?.let(Store::money), real_amount = p.totalAmount?.let(Store::money),
                total_tax_fee = p.taxFee?.let(Store::money), pretax_amount = p.pretaxAmount?.let(Store::money), source = "file", status = "1",
            )
        }
        val dups = items.map { it to store.findDuplicate(c.user, it, hashFor(it)) }
        return ConsumeResponse(
            consume_items = ArrayList(dups.filter { it.second == null }.map { it.first }),
            duplicated_consume_items = ArrayList(dups.mapNotNull { (item, dup) -> dup?.let { item.copy(id = it.id) } }),
        )
    }

    /** POST /api/v2/fapiao/batch_create_consume_items: the items become the user's fapiaos (duplicates only when forced). */
    fun create(c: Call): ConsumeResponse {
        val body = gson.fromJson(c.body(), ConsumeRequestBody::class.java)
        val items = body.consume_items.orEmpty().ifEmpty { throw ApiError(0, "请选择要导入的发票") }
        val (dups, fresh) = items.partition { body.duplicate_force != 1 && store.findDuplicate(c.user, it, hashFor(it)) != null }
        store.checkQuota(c.user, fresh.size)
        val made = fresh.map {
            val file = it.file?.url?.let { u -> stored(u) }?.let { (key, obj) -> store.fileBean(key, it.file?.name, FapiaoFiles.fileType(key, obj.bytes), obj.bytes.size.toLong()) }
            store.addFapiao(c.user, it.copy(id = null, file = file, receipts = arrayListOf(), type_id = body.type_id ?: it.type_id,
                reimbursed_status = Store.FAPIAO_NOT_REIMBURSED, status = it.status ?: "1"), fileHash = hashFor(it))
        }
        store.log("消费项 user=${c.user.id} 新增=${made.map { it.id }} 重复=${dups.size}")
        return ConsumeResponse(succeed_consume_items = ArrayList(made.map(store::beanOf)), duplicated_consume_items = ArrayList(dups))
    }

    /** PUT /api/v1/fapiao/append/{id}: a consume item read from a file fills a fapiao recorded first, with that file. */
    fun append(c: Call): TalveLioResponse {
        val f = store.ownFapiao(c.user, c.id())
        val item = gson.fromJson(c.body(), FapiaoBean::class.java)
        val (key, obj) = stored(item.file?.url)
        val dup = store.findDuplicate(c.user, item, hashFor(item))
        if (dup != null && dup.id != f.id && item.duplicate_force != 1) throw ApiError(0, "该发票已导入，请勿重复添加")
        val b = f.bean
        f.bean = b.copy(
            code = item.code ?: b.code, number = item.number ?: b.number, date = item.date ?: b.date, spend_date = item.spend_date ?: b.spend_date,
            company_name = item.company_name ?: b.company_name, company_tax_no = item.company_tax_no ?: b.company_tax_no,
            seller_name = item.seller_name ?: b.seller_name, seller_tax_no = item.seller_tax_no ?: b.seller_tax_no,
            total_amount = item.total_amount ?: b.total_amount, real_amount = item.real_amount ?: b.real_amount,
            total_tax_fee = item.total_tax_fee ?: b.total_tax_fee, pretax_amount = item.pretax_amount ?: b.pretax_amount,
            file = store.fileBean(key, item.file?.name, FapiaoFiles.fileType(key, obj.bytes), obj.bytes.size.toLong()), status = "1",
        )
        f.fileHash = sha256(obj.bytes)
        return TalveLioResponse(store.beanOf(f))
    }

    companion object {
        const val FREE_RECEIPTS = 3
        const val VIP_RECEIPTS = 20
    }
}
