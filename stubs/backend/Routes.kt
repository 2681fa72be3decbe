// Stands in for the app's API server: the router from (method, path) to handlers for the endpoints of
// app/network/FapiaoService.kt that the jobs call, answering with the app's own beans (as JSON, via Gson) inside the
// app's ApiResponse shape {code, message, data}: code 1 = success, -401 = expired/invalid token, -2000..-2002 = VIP limits.
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.nortator.fapiaohezi.category.CategoryResponse
import com.nortator.fapiaohezi.category.CreateCategoryResponse
import com.nortator.fapiaohezi.category.UserCategoryResponse
import com.nortator.fapiaohezi.login.FapiaoLimitResponse
import com.nortator.fapiaohezi.login.UserSettingBean
import com.nortator.fapiaohezi.login.UserSettingResponse
import com.nortator.fapiaohezi.network.response.ExportExcelResponse
import com.nortator.fapiaohezi.network.response.ExportExcelTask
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.network.response.FapiaoSecondResponse
import com.nortator.fapiaohezi.network.response.FapiaoSetBean
import com.nortator.fapiaohezi.network.response.FapiaoThirdResponse
import com.nortator.fapiaohezi.network.response.LoginResponse
import com.nortator.fapiaohezi.network.response.LoginTokenResponse
import com.nortator.fapiaohezi.network.response.PopupBean
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.network.response.StaffBean
import com.nortator.fapiaohezi.network.response.SystemBannerResponse
import com.nortator.fapiaohezi.network.response.SystemBaseDataResponse
import com.nortator.fapiaohezi.network.response.SystemHomeResponse
import com.nortator.fapiaohezi.network.response.SystemPopupResponse
import com.nortator.fapiaohezi.network.response.UserBean
import com.nortator.fapiaohezi.network.response.UserResponse
import com.nortator.fapiaohezi.network.response.UserSettingsBean
import com.nortator.fapiaohezi.network.response.VipInfoBean
import com.nortator.fapiaohezi.network.response.company.CompanyBean
import com.nortator.fapiaohezi.network.response.company.CompanyInfoResponse
import com.nortator.fapiaohezi.network.response.company.CompanyNameSuggestion
import com.nortator.fapiaohezi.network.response.company.CompanyNameSuggestionResponse
import com.nortator.fapiaohezi.network.response.company.CompanyTitleResponse
import com.nortator.fapiaohezi.network.response.company.SystemCompanyBean
import com.nortator.fapiaohezi.network.response.company.WechatQrcodeResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursedResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementGroupResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementListResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import com.nortator.fapiaohezi.reimbursement.insert.InsertFapiaoInfo
import com.nortator.fapiaohezi.reimbursement.insert.ReimbursementInsertFapiaoResponse
import com.nortator.fapiaohezi.reimbursement.tag.CreateReimbursementTagResponse
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagBean
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagResponse
import com.nortator.fapiaohezi.reimbursement.tag.TagStyleBean
import com.nortator.fapiaohezi.tag.TagBean
import com.nortator.fapiaohezi.tag.TagListResponse
import com.nortator.fapiaohezi.tag.TagResponse
import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** One request as the handlers see it. [param] looks in the form, then the query, then the JSON body. */
class Call(
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val form: Map<String, String>,
    val json: JsonObject?,
    val token: String?,
) {
    lateinit var user: Store.User
    lateinit var session: Store.Session

    fun param(name: String): String? = form[name] ?: query[name] ?: json?.get(name)?.takeIf { !it.isJsonNull }
        ?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

    fun id(name: String = "id"): Long = pathParams.getValue(name).toLong()
    fun body(): JsonObject = json ?: JsonObject()
    fun longs(name: String): List<Long> = json?.get(name)?.takeIf { it.isJsonArray }?.asJsonArray
        ?.mapNotNull { e -> e.takeIf { it.isJsonPrimitive }?.asString?.toLongOrNull() }.orEmpty()
}

class Route(val method: String, pattern: String, val auth: Boolean, val handler: (Call) -> Any?) {
    private val parts = pattern.trim('/').split('/')

    /** Path parameters when [path] fits; `{x}` matches digits only, so literal siblings never clash. */
    fun match(method: String, path: String): Map<String, String>? {
        val segs = path.trim('/').split('/')
        if (method != this.method || segs.size != parts.size) return null
        val params = HashMap<String, String>()
        for (i in parts.indices) {
            val p = parts[i]
            if (p.startsWith("{")) {
                if (segs[i].isEmpty() || !segs[i].all(Char::isDigit)) return null
                params[p.trim('{', '}')] = segs[i]
            } else if (p != segs[i]) return null
        }
        return params
    }
}

class Routes(private val store: Store) {
    private val gson = Gson()
    private val routes = mutableListOf<Route>()
    val team = TeamEndpoints(store) { reimbursementBean(it) }

    private fun get(p: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("GET", p, auth, h) }
    private fun post(p: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("POST", p, auth, h) }
    private fun put(p: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("PUT", p, auth, h) }
    private fun patch(p: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("PATCH", p, auth, h) }
    private fun delete(p: String, auth: Boolean = true, h: (Call) -> Any?) { routes += Route("DELETE", p, auth, h) }

    fun find(method: String, path: String): Pair<Route, Map<String, String>>? =
        routes.firstNotNullOfOrNull { r -> r.match(method, path)?.let { r to it } }

    /** Runs [route] and answers the ApiResponse JSON (WeChat's own API answers its JSON as it is). */
    fun answer(route: Route, call: Call): String = try {
        if (route.auth) {
            val (user, session) = store.authenticate(call.token)
            call.user = user
            call.session = session
        }
        route.handler(call).let { if (it is ImportEndpoints.WechatAnswer) gson.toJson(it.body) else envelope(1, "success", it) }
    } catch (e: ApiError) {
        envelope(e.code, e.message ?: "", null)
    }

    private fun envelope(code: Int, message: String, data: Any?): String = gson.toJson(JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        if (data != null) add("data", data as? JsonElement ?: gson.toJsonTree(data))
    })

    init {
        // ── users and tokens ──
        post("/api/v1/user/send_sms_code", auth = false) { store.sendSmsCode(it.param("mobile")); null }
        post("/api/v1/user/native_sms_code_auth", auth = false) { login(store.loginBySms(it.param("mobile"), it.param("code"))) }
        post("/api/v1/user/mobile_auth", auth = false) { login(store.loginByOneKey(it.param("token"))) }
        post("/api/v2/user/password/login", auth = false) { login(store.loginByPassword(it.param("mobile"), it.param("password"))) }
        put("/api/v2/user/password") { store.setPassword(it.user, it.param("mobile"), it.param("code"), it.param("password")); null }
        post("/api/v1/user/refresh_token", auth = false) {
            val (_, s) = store.refresh(it.param("refresh_token"), it.param("user_id"))
            LoginTokenResponse(s.refreshToken, s.token, Store.TOKEN_TTL_MS / 1000)
        }
        post("/api/v1/user/logout") { store.logout(it.session); null }
        post("/api/v1/user/expunge_account") { store.expunge(it.user); null }

        // ── base data, settings, quota ──
        get("/api/v1/system/base_data") { c ->
            val u = c.user
            SystemBaseDataResponse(
                user = userBean(u, c.session), vip_info = vipInfo(u), user_settings = userSettings(u).let {
                    UserSettingsBean(it.display_email, it.auto_check_title, it.validate_enable, it.auto_match_payment)
                },
                company_titles = ArrayList(store.userTitles(u).map { it.bean }), staff_list = staff(u),
                this_year_fapiao_count = store.fapiaoCountThisYear(u).toString(),
                user_fapiao_quantity_limit = store.fapiaoLimit(u).toString(),
            )
        }
        get("/api/v1/user/user_settings") { store.log("设置 读取 user=${it.user.id}"); UserSettingResponse(userSettings(it.user)) }
        put("/api/v1/user/user_settings") { c ->
            c.body().entrySet().filter { !it.value.isJsonNull }.forEach { (k, v) ->
                val old = c.user.settings.get(k)
                if (v.isJsonObject && old != null && old.isJsonObject) {
                    v.asJsonObject.entrySet().filter { !it.value.isJsonNull }.forEach { (k2, v2) -> old.asJsonObject.add(k2, v2) }
                } else c.user.settings.add(k, v)
            }
            null
        }
        get("/api/v2/user/fapiao_limit") { c ->
            val u = c.user
            val limit = store.fapiaoLimit(u)
            val used = store.fapiaoCountThisYear(u)
            FapiaoLimitResponse(
                store.fapiaos.values.count { it.userId == u.id }, used,
                if (limit > 0) 0 else null, Store.FREE_FAPIAO_PER_YEAR, if (limit > 0) maxOf(0, limit - used) else null,
            )
        }

        // ── behaviour events: signed-out events are kept too, without a user ──
        post("/api/v1/user/behaviour_log", auth = false) { c ->
            val userId = runCatching { store.authenticate(c.token).first.id }.getOrNull()
            c.json?.getAsJsonArray("events")?.map { it.asJsonObject }?.forEach { e ->
                fun s(k: String) = e.get(k)?.takeIf { it.isJsonPrimitive }?.asString
                store.behaviours += Store.Behaviour(userId, s("behaviour_name") ?: return@forEach, s("refer_behaviour_name"),
                    e.get("params")?.takeIf { it.isJsonObject }?.asJsonObject, s("event_time"))
            }
            null
        }

        // ── home, popups, banners, ads ──
        get("/api/v1/system/home") { c ->
            val u = c.user
            SystemHomeResponse(
                fapiao_count = store.fapiaos.values.count { it.userId == u.id && it.teamCompanyId == null && (it.bean.reimbursed_status ?: "0") == "0" },
                reimbursement_count = store.userReimbursements(u, Store.REIM_IN_PROGRESS).size, has_recent_failed_email = 0,
                unverified_title_count = store.userTitles(u).count { it.bean.is_verify != 1 },
                this_year_fapiao_count = store.fapiaoCountThisYear(u).toString(),
                user_fapiao_quantity_limit = store.fapiaoLimit(u).toString(), importing_log_count = 0,
            )
        }
        get("/api/v2/system/popup") { c ->
            // each popup is shown once: serving it counts as seen
            val p = store.popups.firstOrNull { !store.isHidden(c.user, "popup", it.id) }
            p?.let { store.hide(c.user, "popup", it.id, null) }
            SystemPopupResponse(p?.let {
                val t = Store.formatTime(it.createdAt)
                PopupBean(it.id, it.title, it.content, it.image, it.layout, "1", t, null, t, t)
            })
        }
        get("/api/v2/system/banners") { c -> SystemBannerResponse(ArrayList(store.banners.filter { !store.isHidden(c.user, "banner", it.id) })) }
        post("/api/v2/system/ad/remove_user") { c ->
            val type = c.param("type_id") ?: throw ApiError(0, "参数错误")
            store.hide(c.user, type, c.param("object_id")?.toLongOrNull() ?: throw ApiError(0, "参数错误"), c.param("days")?.toIntOrNull())
            null
        }
        get("/api/v2/system/order_popup") { mapOf("banner" to store.orderPopupBanner) }

        // ── OSS signing and importing uploaded files ──
        get("/api/v1/system/oss_sign") { ossSign(it.user) }
        post("/api/v2/fapiao/async_batch_import_file") { batchImport(it) }

        // ── fapiaos ──
        get("/api/v2/fapiao/lists") { fapiaoList(it, team = false) }
        get("/api/v2/reimbursements/team/fapiao/list") { fapiaoList(it, team = true) }
        get("/api/v1/fapiao/{id}") { TalveLioResponse(store.beanOf(store.ownFapiao(it.user, it.id()))) }
        post("/api/v1/fapiao") { c ->
            val bean = gson.fromJson(c.body(), FapiaoBean::class.java)
            store.checkQuota(c.user, 1)
            val f = store.addFapiao(c.user, bean.copy(id = null, reimbursed_status = bean.reimbursed_status ?: "0", status = bean.status ?: "1"))
            bean.category?.id?.let { id -> f.categoryId = categoryFor(c.user, id) }
            store.inbox.madeFromAttachment(c.user, f)
            TalveLioResponse(store.beanOf(f))
        }
        put("/api/v1/fapiao/{id}") { c ->
            val f = store.ownFapiao(c.user, c.id())
            val merged = gson.toJsonTree(f.bean).asJsonObject
            c.body().entrySet().filter { !it.value.isJsonNull && it.key !in FIXED_FAPIAO_FIELDS }.forEach { (k, v) -> merged.add(k, v) }
            f.bean = gson.fromJson(merged, FapiaoBean::class.java)
            c.body().getAsJsonObject("category")?.get("id")?.asLong?.let { f.categoryId = categoryFor(c.user, it) }
            if (c.body().has("tag_ids")) store.setFapiaoTags(c.user, f.id, c.longs("tag_ids"))
            TalveLioResponse(store.beanOf(f))
        }
        delete("/api/v1/fapiaos/batch_delete") { c ->
            val ids = c.longs("fapiao_ids").ifEmpty { throw ApiError(0, "请选择要删除的发票") }
            ids.forEach { store.ownFapiao(c.user, it) }
            ids.forEach { store.fapiaos.remove(it) }
            null
        }
        post("/api/v1/fapiao/export_excel") { exportExcel(it) }
        get("/api/v1/fapiao/export_excel_status") { c ->
            val t = store.excelTasks[c.param("id")]?.takeIf { it.userId == c.user.id } ?: throw ApiError(0, "导出任务不存在")
            excelResponse(t)
        }

        // ── reimbursements (报销集) ──
        post("/api/v1/reimbursements") { c -> ReimbursementResponse(reimbursementBean(store.createReimbursement(c.user, c.longs("fapiao_ids")))) }
        get("/api/v1/reimbursements/group_lists") { reimbursementGroups(it) }

        // ── reimbursement detail, status, fapiaos, remark and tags ──
        get("/api/v2/reimbursements/{id}") { c -> ReimbursementResponse(reimbursementBean(store.ownReimbursement(c.user, c.id()))) }
        get("/api/v2/reimbursements/lists") { reimbursementList(it) }
        put("/api/v1/reimbursements/{id}/title") { c ->
            val r = store.ownReimbursement(c.user, c.id())
            r.title = c.param("title")?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiError(0, "请输入报销集名称")
            r.updatedAt = store.now()
            null
        }
        patch("/api/v2/reimbursements/{id}") { c ->
            val r = store.ownReimbursement(c.user, c.id())
            c.param("is_group")?.toIntOrNull()?.let { r.isGroup = it }
            c.param("order_by")?.let { r.orderBy = it; r.sort = c.param("sort")?.toIntOrNull() ?: 0 }
            if (c.body().has("group_order")) r.groupOrder = c.longs("group_order")
            c.param("custom_date")?.let { r.customDate = it.take(10) }
            r.updatedAt = store.now()
            ReimbursementResponse(reimbursementBean(r))
        }
        patch("/api/v2/reimbursements/{id}/fapiao/real_amount") { c ->
            val r = store.ownReimbursement(c.user, c.id())
            orderSet(c).forEach { (id, o) ->
                val amount = o.get("real_amount")?.takeIf { !it.isJsonNull }?.asString?.toBigDecimalOrNull()
                    ?.takeIf { it.signum() >= 0 } ?: throw ApiError(0, "请输入正确的实报金额")
                val f = store.fapiaos[id]?.takeIf { id in r.fapiaoIds } ?: throw ApiError(0, "发票不在该报销集中")
                f.bean = f.bean.copy(real_amount = Store.money(amount))
            }
            r.updatedAt = store.now()
            ReimbursementResponse(reimbursementBean(r))
        }
        patch("/api/v2/reimbursements/{id}/fapiao/order") { c -> fapiaoOrder(c) }
        patch("/api/v2/reimbursements/{id}/fapiao/group_order") { c -> fapiaoOrder(c) }
        post("/api/v2/reimbursements/{id}/fapiaos") { c ->
            val r = store.ownReimbursement(c.user, c.id())
            val added = store.addToReimbursement(c.user, r, c.longs("fapiao_ids"))
            ReimbursementInsertFapiaoResponse(ArrayList(added.map { (cate, ids) -> InsertFapiaoInfo(cate, ArrayList(ids)) }), reimbursementBean(r))
        }
        delete("/api/v2/reimbursements/{id}/fapiaos") { c ->
            val r = store.ownReimbursement(c.user, c.id())
            store.removeFromReimbursement(r, c.longs("fapiao_ids"))
            ReimbursementResponse(reimbursementBean(r))
        }
        post("/api/v2/reimbursements/change_status") { c ->
            val status = c.param("status") ?: throw ApiError(0, "报销状态不正确")
            c.longs("ids").ifEmpty { throw ApiError(0, "请选择报销集") }.map { store.ownReimbursement(c.user, it) }
                .forEach { store.changeReimbursementStatus(it, status) }
            null
        }
        post("/api/v2/reimbursements/cancel") { c ->
            c.longs("ids").ifEmpty { throw ApiError(0, "请选择报销集") }.map { store.ownReimbursement(c.user, it) }
                .forEach(store::cancelReimbursement)
            null
        }
        put("/api/v2/reimbursements/audit_remark/{id}") { c ->
            val r = store.ownReimbursement(c.user, c.id())
            r.auditRemark = c.param("audit_remark")?.trim()?.takeIf { it.isNotEmpty() }
            r.updatedAt = store.now()
            null
        }
        get("/api/v2/reimbursements/tags") { c -> ReimbursementTagResponse(store.userReimTags(c.user).map(::reimTagBean)) }
        post("/api/v2/reimbursements/tag") { c ->
            val u = c.user
            val t = Store.ReimTag(store.nextId(), u.id, store.checkReimTagName(u, c.param("name")), 0, null, null)
            reimTagStyle(c, t)
            store.reimTags[t.id] = t
            CreateReimbursementTagResponse(reimTagBean(t))
        }
        put("/api/v2/reimbursements/tag/order") { c ->
            val tags = c.body().getAsJsonArray("tags") ?: throw ApiError(0, "参数错误")
            tags.map { it.asJsonObject }.forEach { o -> store.ownReimTag(c.user, o.get("id").asLong).order = o.get("order")?.asInt ?: 0 }
            null
        }
        put("/api/v2/reimbursements/tag/{id}") { c ->
            val t = store.ownReimTag(c.user, c.id())
            t.name = store.checkReimTagName(c.user, c.param("name"), t.id)
            reimTagStyle(c, t)
            CreateReimbursementTagResponse(reimTagBean(t))
        }
        delete("/api/v2/reimbursements/tag/{id}") { store.deleteReimTag(it.user, it.id()); null }
        put("/api/v2/reimbursements/set_tag/{id}") { c ->
            val r = store.ownReimbursement(c.user, c.id())
            r.tagId = c.param("tag_id")?.toLongOrNull()?.takeIf { it > 0 }?.let { store.ownReimTag(c.user, it).id }
            r.updatedAt = store.now()
            ReimbursementResponse(reimbursementBean(r))
        }

        // ── categories ──
        get("/api/v2/fapiao/categories") { CategoryResponse(categoryList(it.user)) }
        get("/api/v1/user/fapiao_categories") { UserCategoryResponse(categoryList(it.user)) }
        post("/api/v1/category") { c ->
            val cat = store.createCategory(c.user, c.param("name"))
            CreateCategoryResponse(store.categoryBean(c.user.id, cat.id))
        }
        put("/api/v1/category/{id}") { c ->
            val cat = store.ownCategory(c.user, c.id())
            val name = c.param("name")?.trim().orEmpty()
            if (name.isEmpty()) throw ApiError(0, "请输入归类名称")
            if (store.visibleCategories(c.user).any { it.name == name && it.id != cat.id }) throw ApiError(0, "该归类已存在")
            cat.name = name
            CreateCategoryResponse(store.categoryBean(c.user.id, cat.id))
        }
        delete("/api/v1/category/{id}") { store.deleteCategory(it.user, it.id()); null }
        put("/api/v2/fapiao/categories/orders") { c ->
            val visible = store.visibleCategories(c.user).map { it.id }.toSet()
            store.categoryOrders[c.user.id] = c.longs("orders").filter { it in visible }
            null
        }
        put("/api/v1/fapiao/change_category") { c ->
            val cate = categoryFor(c.user, c.param("cate_id")?.toLongOrNull() ?: 0)
            val fs = c.longs("fapiao_ids").map { store.ownFapiao(c.user, it) }
            fs.forEach { it.categoryId = cate }
            null
        }

        // ── tags ──
        get("/api/v2/user/tags") { TagListResponse(ArrayList(store.userTags(it.user).map(::tagBean))) }
        post("/api/v2/user/tags") { c ->
            val name = store.checkTagName(c.user, c.param("name"))
            val tag = Store.Tag(store.nextId(), c.user.id, name, store.userTags(c.user).size)
            store.tags[tag.id] = tag
            TagResponse(tagBean(tag))
        }
        patch("/api/v2/user/tags/{id}") { c ->
            val tag = store.ownTag(c.user, c.id())
            tag.name = store.checkTagName(c.user, c.param("name"), tag.id)
            TagResponse(tagBean(tag))
        }
        delete("/api/v2/user/tags/{id}") { c ->
            val tag = store.ownTag(c.user, c.id())
            store.tags.remove(tag.id)
            store.fapiaos.values.filter { tag.id in it.tagIds }.forEach { f -> f.tagIds = f.tagIds - tag.id }
            null
        }
        patch("/api/v2/user/tags_order") { c ->
            c.longs("ordered_ids").forEachIndexed { i, id -> store.ownTag(c.user, id).order = i }
            null
        }
        patch("/api/v2/fapiao/tags/{id}") { c ->
            store.setFapiaoTags(c.user, c.id(), c.longs("tag_ids"))
            TalveLioResponse(store.beanOf(store.ownFapiao(c.user, c.id())))
        }
        patch("/api/v2/fapiao/batch_tag") { c ->
            val items = c.body().getAsJsonArray("fapiao_tags")?.map { it.asJsonObject }.orEmpty()
            items.forEach { o ->
                val ids = o.getAsJsonArray("tag_ids")?.map { it.asLong }.orEmpty()
                store.setFapiaoTags(c.user, o.get("fapiao_id")?.asLong ?: 0, ids)
            }
            null
        }

        // ── buyer titles (抬头) ──
        get("/api/v2/user/titles") { CompanyTitleResponse(ArrayList(store.userTitles(it.user).map { t -> t.bean })) }
        post("/api/v1/user/titles") { c ->
            val id = store.nextId()
            val bean = titleBean(c, id)
            store.checkTitle(c.user, bean)
            store.titles[id] = Store.Title(id, c.user.id, bean, store.userTitles(c.user).size)
            CompanyInfoResponse(bean)
        }
        put("/api/v1/user/titles/{id}") { c ->
            val t = store.ownTitle(c.user, c.pathParams["id"])
            val bean = titleBean(c, t.id)
            store.checkTitle(c.user, bean, t.id)
            t.bean = bean
            CompanyInfoResponse(bean)
        }
        put("/api/v1/user/titles") { c ->
            c.longs("ordered_ids").forEachIndexed { i, id -> store.ownTitle(c.user, id.toString()).order = i }
            null
        }
        delete("/api/v1/user/titles/{id}") { c -> store.titles.remove(store.ownTitle(c.user, c.pathParams["id"]).id); null }

        // ── buyer title's QR code (抬头小程序码) ──
        // The app asks for the code of one of the user's titles (scene company_title_info:<id>): a PNG kept as an OSS object.
        post("/api/v2/system/wechat/qrcode") { c ->
            val scene = c.param("param").orEmpty()
            if (!scene.startsWith("company_title_info:")) throw ApiError(0, "参数错误")
            store.ownTitle(c.user, scene.substringAfter(':'))
            // The stored PNG is a plain QR code of the scene text drawn with ZXing, whereas
            // WeChat's mini-program code API returns its own round mini-program code image for a
            // scene; the same scene always maps to the same key, so the image is made once and
            // then reused.
            val key = "wechat/qrcode/" + MessageDigest.getInstance("SHA-256").digest(scene.toByteArray()).joinToString("") { "%02x".format(it) }.take(16) + ".png"
            if (key !in store.objects) store.objects[key] = Store.StoredObject(qrPng(scene), "image/png", store.now())
            WechatQrcodeResponse(store.objectUrl(key))
        }

        // ── fapiao batch: merge (合并费用项) ──
        // One fapiao stays: the one with the fapiao file, else the one with the XML, else the first; the others' receipts
        // (附单) and XML move to it and the others are gone. The app's own rules: two or more, one file, one XML at most.
        post("/api/v2/fapiao/merge") { c ->
            val list = c.longs("fapiao_ids").distinct().map { store.ownFapiao(c.user, it) }
            if (list.size < 2) throw ApiError(0, "请至少勾选两个及以上的消费项")
            fun hasFile(f: Store.Fapiao) = !f.bean.file?.formatted_url.isNullOrEmpty()
            fun hasXml(f: Store.Fapiao) = !f.bean.xml_path.isNullOrEmpty()
            if (list.count(::hasXml) > 1) throw ApiError(0, "仅可选择1个包含xml文件的费用项，请检查")
            if (list.count(::hasFile) > 1) throw ApiError(0, "包含发票的费用项只能选择一个")
            val kept = list.firstOrNull(::hasFile) ?: list.firstOrNull(::hasXml) ?: list.first()
            val all = listOf(kept) + (list - kept)
            kept.bean = kept.bean.copy(
                receipts = ArrayList(all.flatMap { it.bean.receipts.orEmpty() }),
                xml_path = all.firstOrNull(::hasXml)?.bean?.xml_path,
            )
            (list - kept).forEach { store.fapiaos.remove(it.id) }
            TalveLioResponse(store.beanOf(kept))
        }

        // ── fapiao detail: company-name suggestions and company info ──
        // Companies the user's data knows: their titles, the buyers and sellers on their fapiaos. A token names the record.
        get("/api/v1/system/get_company_name_suggestions") { c ->
            val word = c.param("company_name")?.trim().orEmpty()
            val found = knownCompanies(c.user).filter { word.isNotEmpty() && it.second.company_name!!.contains(word) }
            CompanyNameSuggestionResponse(ArrayList(found.distinctBy { it.second.company_name }.take(10).map { CompanyNameSuggestion(it.first, it.second.company_name) }))
        }
        get("/api/v1/system/get_company_info") { c ->
            CompanyInfoResponse(knownCompanies(c.user).firstOrNull { it.first == c.param("token") }?.second ?: throw ApiError(0, "未找到该企业信息"))
        }

        // ── receipts (附单), the fapiao's own file, PDF split, consume items read from a file (ReceiptEndpoints) ──
        val receipts = ReceiptEndpoints(store)
        put("/api/v1/fapiao/{id}/receipts") { receipts.add(it) }
        post("/api/v2/fapiao/receipt/order/{id}") { receipts.order(it) }
        delete("/api/v1/fapiao/{id}/receipts/{receipt_id}") { receipts.delete(it) }
        post("/api/v2/system/tool/pdf/split") { receipts.splitPdf(it) }
        patch("/api/v2/fapiao/attachment/{id}") { receipts.updateAttachment(it) }
        delete("/api/v1/fapiao/attachment/{id}") { receipts.deleteAttachment(it) }
        post("/api/v2/fapiao/extract_consume_from_file") { receipts.extract(it) }
        post("/api/v2/fapiao/batch_create_consume_items") { receipts.create(it) }
        put("/api/v1/fapiao/append/{id}") { receipts.append(it) }

        // ── fapiao files: the XML e-fapiao ──
        delete("/api/v2/fapiao/xml/{id}") { c ->
            val f = store.ownFapiao(c.user, c.id())
            val xml = f.bean.xml_path?.takeIf { it.isNotEmpty() } ?: throw ApiError(0, "该发票没有XML文件")
            store.objects.remove(store.objectKeyOf(xml))
            f.bean = f.bean.copy(xml_path = null)
            com.nortator.fapiaohezi.network.response.XMLFapiaoResponse(store.beanOf(f))
        }

        // ── e-mail inbox (收票箱), spam folder, import logs, forwarding, alias and forward sources (Inbox) ──
        val inbox = store.inbox
        get("/api/v2/email/inbox") { inbox.inbox(it) }
        get("/api/v2/email/inbox/{id}") { inbox.inboxDetail(it) }
        get("/api/v2/email/spam") { inbox.spam(it) }
        get("/api/v2/email/spam/{id}") { inbox.spamDetail(it) }
        post("/api/v2/email/process/{id}") { inbox.processAgain(it) }
        post("/api/v2/email/transfer/{id}") { inbox.transfer(it) }
        post("/api/v1/email/{id}/resend") { inbox.resend(it) }
        get("/api/v2/user/import_log/{id}") { inbox.importLog(it) }
        get("/api/v2/user/other_import_logs") { inbox.otherLogs(it) }
        get("/api/v2/user/other_import_log/{id}") { inbox.otherLog(it) }
        put("/api/v1/user/update_alias_email_name") { c -> inbox.updateAlias(c); UserResponse(userBean(c.user, c.session)) }
        get("/api/v1/user/user_custom_email") { inbox.transferApply(it) }
        post("/api/v1/user/accept_transform_email/{id}") { inbox.acceptTransfer(it) }
        get("/api/v2/email/user_custom_emails") { inbox.sources(it) }
        patch("/api/v2/email/default_user_custom_email/{id}") { inbox.setDefaultSource(it) }
        delete("/api/v2/email/user_custom_email/{id}") { inbox.deleteSource(it) }

        // ── import: SMS / link / QR text, image recognition, WeChat's card package (ImportEndpoints) ──
        // WeChat is not rebuilt: its card API (Domain-Name: wechat, the same base URL here) answers from the stand-in.
        val imports = ImportEndpoints(store)
        post("/api/v2/fapiao/async_import_sms_fapiao") { imports.sms(it) }
        post("/api/v2/fapiao/parse_image") { imports.parseImage(it) }
        post("/api/v2/fapiao/async_import_wechat_fapiao") { imports.importWechat(it) }
        get("/cgi-bin/token", auth = false) { imports.wechatToken(it) }
        post("/card/invoice/reimburse/getinvoicebatch", auth = false) { imports.wechatInvoiceBatch(it) }

        // ── payment screenshots (付款凭证自动关联): a screenshot's text matched to a fapiao by amount and date
        // (PaymentMatchEndpoints); the app attaches a match with PUT /api/v1/fapiao/{id}/receipts (addFapiaoReceipt, above) ──
        val payments = PaymentMatchEndpoints(store)
        post("/api/v2/fapiao/match_payment_receipt") { payments.match(it) }

        // ── team ── (team reimbursement, the team PDF collection: TeamEndpoints)
        get("/api/v2/reimbursements/team/work/rule") { team.workRules(it) }
        post("/api/v2/reimbursements/team/reim/submit") { team.submit(it) }
        post("/api/v2/reimbursements/team/reim/revoke") { team.revoke(it) }
        get("/api/v2/reimbursements/team/reim/audit_count") { team.auditCount(it) }
        get("/api/v2/reimbursements/team/reim/{id}") { team.reimbursement(it) }
        post("/api/v2/reimbursements/team/reim/{id}/attachments") { team.addAttachment(it) }
        get("/api/v2/reimbursements/attachment_log") { team.attachmentLog(it) }
        get("/api/v2/reimbursements/team/user/category") { team.userCategories(it) }

        // ── reimbursement outputs: the generated PDF attached, the Excel export (ReimbursementOutputEndpoints) ──
        val reimOutputs = ReimbursementOutputEndpoints(store, ::reimbursementBean)
        post("/api/v2/reimbursements/{id}/attachments") { reimOutputs.attach(it) }
        post("/api/v2/reimbursements/fapiao/export") { reimOutputs.exportExcel(it) }
        // ── the form-style dialog's list of the user's own templates ──
        get("/api/v1/reimbursements/cover_list") { reimOutputs.coverList(it) }
    }

    /** (token, company) for each named company among [u]'s titles and the buyers and sellers of [u]'s fapiaos. */
    private fun knownCompanies(u: Store.User): List<Pair<String, CompanyBean>> =
        store.userTitles(u).map { "title:${it.id}" to it.bean } +
            store.fapiaos.values.filter { it.userId == u.id }.flatMap { f ->
                val b = f.bean
                listOf(
                    "buyer:${f.id}" to CompanyBean(company_name = b.company_name, company_tax_no = b.company_tax_no, company_contact = b.company_contact, company_bank_account = b.company_bank_account),
                    "seller:${f.id}" to CompanyBean(company_name = b.seller_name, company_tax_no = b.seller_tax_no, company_contact = b.seller_contact, company_bank_account = b.seller_bank_account),
                )
            }.filter { !it.second.company_name.isNullOrEmpty() }

    // ── answers built from the store ───────────────────────────────────────
    private fun login(p: Pair<Store.User, Store.Session>) = LoginResponse(userBean(p.first, p.second))

    private fun userBean(u: Store.User, s: Store.Session?): UserBean = UserBean(
        id = u.id.toString(), is_admin = 0, is_special_user = 0, is_vip = if (store.isVip(u)) 1 else 0,
        validate_enable = userSettings(u).validate_enable, mobile = u.mobile, fapiao_email = store.fapiaoEmail(u),
        alias_email_name = store.inbox.aliases[u.id], fapiao_alias_email = store.inbox.aliasEmail(u), custom_email = store.inbox.customEmail(u),
        emails = arrayListOf(store.fapiaoEmail(u)), token = s?.token, refresh_token = s?.refreshToken,
        expire_sec = s?.let { (it.expiresAt - store.now()) / 1000 }, company_id = u.companyId, company = systemCompany(u),
        import_limit = MAX_IMPORT_FILES, is_set_password = if (u.passwordHash != null) 1 else 0,
    )

    /** never VIP: is_expired -1 (neither active nor expired); VIP: 0 with expires_at; lapsed: 1. */
    private fun vipInfo(u: Store.User): VipInfoBean {
        val until = u.vipUntil
        val left = (until ?: 0) - store.now()
        return VipInfoBean(
            if (until == null) -1 else if (left > 0) 0 else 1, if (left in 1 until 7 * Store.DAY_MS) 1 else 0,
            until?.let { Store.formatTime(it) }, 0, 0,
        )
    }

    private fun userSettings(u: Store.User): UserSettingBean = gson.fromJson(u.settings, UserSettingBean::class.java)

    private fun systemCompany(u: Store.User): SystemCompanyBean? = store.companies[u.companyId]?.let {
        SystemCompanyBean(id = it.id, name = it.name, status = "1", admin_user_id = it.adminUserId.toString())
    }

    private fun staff(u: Store.User): ArrayList<StaffBean> = ArrayList(
        if (u.companyId == null) emptyList() else store.users.values.filter { it.companyId == u.companyId }.map {
            StaffBean(
                it.id.toString(), it.id.toString(), it.companyId, it.mobile, it.mobile,
                if (store.companies[it.companyId]?.adminUserId == it.id) "1" else "2", null, "1", "0", null, "1", "1", null,
                systemCompany(it), null,
            )
        }
    )

    private fun tagBean(t: Store.Tag) = TagBean(t.id, t.userId, t.name)

    /** A QR code of [text] as PNG bytes (4 modules of quiet zone, 8 pixels a module). */
    private fun qrPng(text: String): ByteArray {
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0)
        val scale = 8
        val image = java.awt.image.BufferedImage(matrix.width * scale, matrix.height * scale, java.awt.image.BufferedImage.TYPE_BYTE_BINARY)
        for (x in 0 until image.width) for (y in 0 until image.height) {
            image.setRGB(x, y, if (matrix.get(x / scale, y / scale)) 0x000000 else 0xFFFFFF)
        }
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun titleBean(c: Call, id: Long) = CompanyBean(
        id, c.param("company_name")?.trim(), c.param("company_tax_no")?.trim(), c.param("company_contact"),
        c.param("company_telephone"), c.param("company_bank_account"), c.param("company_bank_no"),
        c.param("delivery_address"), c.param("qrcode"), Store.formatTime(store.now()), c.param("is_verify")?.toIntOrNull() ?: 0,
    )

    private fun categoryList(u: Store.User): ArrayList<com.nortator.fapiaohezi.category.CategoryBean> {
        val own = store.fapiaos.values.filter { it.userId == u.id }
        return ArrayList(store.visibleCategories(u).map { c -> store.categoryBean(u.id, c.id, own.count { it.categoryId == c.id }) })
    }

    private fun categoryFor(u: Store.User, id: Long): Long =
        store.visibleCategories(u).firstOrNull { it.id == id }?.id ?: throw ApiError(0, "归类不存在")

    private fun fapiaoList(c: Call, team: Boolean): FapiaoFirstResponse {
        val u = c.user
        val pool = if (team) {
            val companyId = u.companyId ?: throw ApiError(0, "您还没有加入团队")
            store.fapiaos.values.filter { it.teamCompanyId == companyId }
        } else store.fapiaos.values.filter { it.userId == u.id && it.teamCompanyId == null }
        val sort = c.param("sort") ?: "created_at"
        val asc = c.param("order").let { it == "asc" || it == "0" }
        val byDate = sort != "real_amount" && sort != "total_amount" && sort != "amount"
        fun dateOf(b: FapiaoBean) = (if (sort == "spend_date") b.spend_date ?: b.date else b.created_at).orEmpty()
        val cmp: Comparator<FapiaoBean> = if (byDate) compareBy<FapiaoBean> { dateOf(it) }.thenBy { it.id } else compareBy<FapiaoBean> { amountOf(it) }.thenBy { it.id }
        val matched = pool.map(store::beanOf).filter { fapiaoMatches(c, u, it) }.sortedWith(if (asc) cmp else cmp.reversed())

        val perPage = PER_PAGE
        val total = matched.size
        val lastPage = maxOf(1, (total + perPage - 1) / perPage)
        val page = (c.param("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val items = matched.drop((page - 1) * perPage).take(perPage)
        fun groupOf(b: FapiaoBean) = if (byDate) dateOf(b).take(7) else ""
        val groups = ArrayList<FapiaoThirdResponse>()
        for (b in items) {
            val key = groupOf(b)
            val last = groups.lastOrNull()
            if (last != null && groupOf(last.lists!!.first()) == key) last.lists.add(b) else {
                val all = matched.filter { groupOf(it) == key }
                val label = if (byDate && key.length == 7) "${key.take(4)}年${key.takeLast(2)}月" else null
                groups += FapiaoThirdResponse(label, all.size, Store.money(all.fold(BigDecimal.ZERO) { s, f -> s + amountOf(f) }), arrayListOf(b))
            }
        }
        // new fapiaos are flagged once, when a list first shows them
        val fresh = store.newFapiaoIds[u.id]
        val newIds = ArrayList(items.mapNotNull { it.id }.filter { fresh?.contains(it) == true })
        fresh?.removeAll(newIds.toSet())

        val path = "${store.baseUrl}/api/v2/fapiao/lists"
        val from = if (items.isEmpty()) 0 else (page - 1) * perPage + 1
        return FapiaoFirstResponse(
            if (page >= lastPage) 1 else 0, newIds, total,
            FapiaoSecondResponse(
                page, groups, "$path?page=1", from, lastPage, "$path?page=$lastPage",
                if (page < lastPage) "$path?page=${page + 1}" else null, path, perPage,
                if (page > 1) "$path?page=${page - 1}" else null, from + items.size - if (items.isEmpty()) 0 else 1, total,
            ),
        )
    }

    private fun fapiaoMatches(c: Call, u: Store.User, b: FapiaoBean): Boolean {
        val status = c.param("reimbursed_status") ?: c.param("status")
        if (!status.isNullOrEmpty() && (b.reimbursed_status ?: "0") != status) return false
        val cates = c.param("cate_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        if (cates.isNotEmpty() && (b.category?.id ?: 0) !in cates) return false
        val titleId = c.param("title_id").orEmpty()
        if (titleId.isNotEmpty() && titleId != "-999") {
            val own = store.userTitles(u).map { it.bean }
            val ok = if (titleId == "0") own.none { store.titleMatches(it, b) }
            else own.firstOrNull { it.id.toString() == titleId }?.let { store.titleMatches(it, b) } ?: false
            if (!ok) return false
        }
        val tagIds = c.param("tag_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        if (tagIds.isNotEmpty() && b.tag_ids.orEmpty().none { it in tagIds }) return false
        c.param("min_amount")?.toBigDecimalOrNull()?.let { if (amountOf(b) < it) return false }
        c.param("max_amount")?.toBigDecimalOrNull()?.let { if (amountOf(b) > it) return false }
        val kw = (c.param("keywords") ?: c.param("keyword")).orEmpty().trim()
        if (kw.isNotEmpty() && listOf(b.seller_name, b.company_name, b.number, b.code, b.memo, b.file?.name, b.category?.name, b.total_amount)
                .none { it?.contains(kw, ignoreCase = true) == true }
        ) return false
        val day = (b.spend_date ?: b.date ?: b.created_at).orEmpty().take(10)
        c.param("spend_date_start")?.takeIf { it.isNotEmpty() }?.let { if (day < it.take(10)) return false }
        c.param("spend_date_end")?.takeIf { it.isNotEmpty() }?.let { if (day > it.take(10)) return false }
        when (c.param("has_fapiao")) {
            "1" -> if (b.file == null) return false
            "0" -> if (b.file != null) return false
        }
        return true
    }

    private fun amountOf(b: FapiaoBean): BigDecimal = (b.real_amount ?: b.total_amount)?.toBigDecimalOrNull() ?: BigDecimal.ZERO

    /** A signature for the app's uploader: Aliyun PostObject form fields and STS-style keys, both aimed at this stand-in. */
    private fun ossSign(u: Store.User): JsonObject {
        // The key id, secret and security token are random hex made here and kept in store.ossKeys
        // for one hour, rather than temporary credentials issued by Aliyun's STS service; the
        // region field below is a fixed name, not an Aliyun region id.
        val key = Store.OssKey("STS." + store.randomHex(8), store.randomHex(16), store.randomHex(24), u.id, store.now() + 3600_000)
        store.ossKeys[key.id] = key
        val expiration = java.time.Instant.ofEpochMilli(key.expiresAt).toString()
        val policy = Base64.getEncoder().encodeToString(
            """{"expiration":"$expiration","conditions":[["content-length-range",0,$MAX_UPLOAD_BYTES]]}""".toByteArray()
        )
        return JsonObject().apply {
            addProperty("accessid", key.id)
            addProperty("host", "${store.baseUrl}/${Store.OSS_BUCKET}")
            addProperty("policy", policy)
            addProperty("signature", hmacSha1(key.secret, policy))
            addProperty("expire", key.expiresAt / 1000)
            addProperty("dir", "fapiao/usercontent/files/")
            addProperty("AccessKeyId", key.id)
            addProperty("AccessKeySecret", key.secret)
            addProperty("SecurityToken", key.securityToken)
            addProperty("Expiration", expiration)
            addProperty("endpoint", store.baseUrl)
            addProperty("bucketName", Store.OSS_BUCKET)
            addProperty("region", "standin")
            addProperty("cdn", "${store.baseUrl}/${Store.OSS_BUCKET}/")
        }
    }

    /** Makes fapiaos of uploaded files: {files:[{url, filename}], type_id, company, duplicate_force}; the import is logged (其他导入记录). */
    private fun batchImport(c: Call): Map<String, Any> {
        val u = c.user
        val body = c.body()
        val files = listOf("files", "file_list", "list").firstNotNullOfOrNull { body.get(it)?.takeIf { e -> e.isJsonArray } }?.asJsonArray
        if (files == null || files.size() == 0) throw ApiError(0, "请选择要导入的文件")
        if (files.size() > MAX_IMPORT_FILES) throw ApiError(0, "单次最多导入${MAX_IMPORT_FILES}个文件")
        val typeId = c.param("type_id")?.toIntOrNull()
        val team = c.param("company").let { it == "1" || it == "true" }
        if (team && u.companyId == null) throw ApiError(0, "您还没有加入团队")
        val force = c.param("duplicate_force").let { it == "1" || it == "true" }

        class Item(val bean: FapiaoBean, val hash: String)
        val fresh = mutableListOf<Item>()
        val read = mutableListOf<Pair<Inbox.Attachment, Item>>()  // each file, for the import log
        var duplicated = 0
        for (e in files) {
            val o = e.asJsonObject
            fun s(vararg k: String) = k.firstNotNullOfOrNull { o.get(it)?.takeIf { v -> !v.isJsonNull }?.asString?.takeIf { v -> v.isNotEmpty() } }
            val url = s("url", "file_url", "path", "ossUrl") ?: throw ApiError(0, "文件地址为空")
            val objectKey = store.objectKeyOf(url)
            val obj = store.objects[objectKey] ?: throw ApiError(0, "文件未上传完成，请重新导入")
            val name = s("filename", "file_name", "fileName", "name") ?: objectKey.substringAfterLast('/')
            val p = FapiaoFiles.parse(name, obj.bytes)
            val hash = MessageDigest.getInstance("SHA-256").digest(obj.bytes).joinToString("") { "%02x".format(it) }
            val today = Store.formatTime(store.now()).take(10)
            val bean = FapiaoBean(
                code = p.code, number = p.number, date = p.date, spend_date = p.date ?: today,
                company_name = p.buyerName, company_tax_no = p.buyerTaxNo, seller_name = p.sellerName, seller_tax_no = p.sellerTaxNo,
                products = arrayListOf(), receipts = arrayListOf(), sub_files = arrayListOf(),
                file = store.fileBean(objectKey, name, p.type, obj.bytes.size.toLong()),
                total_amount = p.totalAmount?.let(Store::money), real_amount = p.totalAmount?.let(Store::money),
                total_tax_fee = p.taxFee?.let(Store::money), pretax_amount = p.pretaxAmount?.let(Store::money),
                source = "file", reimbursed_status = "0", status = "1", type_id = typeId,
            )
            val dup = !force && (store.findDuplicate(u, bean, hash) != null ||
                fresh.any { it.hash == hash || (!bean.number.isNullOrEmpty() && it.bean.number == bean.number && it.bean.code == bean.code) })
            val item = Item(bean, hash)
            read += Inbox.Attachment(store.nextId(), name, objectKey, p.type, Inbox.SOURCE_FILE, store.now()) to item
            if (dup) duplicated++ else fresh += item
        }
        store.checkQuota(u, fresh.size)
        val made = fresh.map { store.addFapiao(u, it.bean, if (team) u.companyId else null, it.hash) }
        read.forEach { (a, item) ->  // a file names its fapiao, or the one it duplicates (stored before it)
            val i = fresh.indexOf(item)
            if (i >= 0) a.fapiaoId = made[i].id else a.duplicatedFapiaoId = store.findDuplicate(u, item.bean, item.hash)?.id ?: 0
        }
        store.inbox.logImport(u, typeId ?: Inbox.PHONE_FOLDER_IMPORT, read.map { it.first.name }, read.map { it.first })
        store.log("导入 user=${u.id} 新增=${made.size} 重复=$duplicated")
        return linkedMapOf(
            "imported_count" to made.size,
            "duplicated_count" to duplicated,
            "imported_amount" to made.fold(BigDecimal.ZERO) { s, f -> s + amountOf(f.bean) }.setScale(2),
            "fapiao_ids" to made.map { it.id },
        )
    }

    private fun exportExcel(c: Call): ExportExcelResponse {
        val u = c.user
        val fs = c.longs("fapiao_ids").ifEmpty { throw ApiError(0, "请选择要导出的发票") }.map { store.ownFapiao(u, it) }
        store.checkExcelLimit(u)
        val header = listOf("序号", "开票日期", "发票代码", "发票号码", "销售方名称", "购买方名称", "金额", "税额", "价税合计", "归类", "标签", "备注")
        val rows = fs.map(store::beanOf).mapIndexed { i, b ->
            listOf(
                "${i + 1}", b.date ?: b.spend_date.orEmpty(), b.code.orEmpty(), b.number.orEmpty(), b.seller_name.orEmpty(),
                b.company_name.orEmpty(), b.pretax_amount.orEmpty(), b.total_tax_fee.orEmpty(), b.total_amount.orEmpty(),
                b.category?.name.orEmpty(), b.tags.orEmpty().joinToString("、") { it.name.orEmpty() }, b.memo.orEmpty(),
            )
        }
        val id = store.randomHex(8)
        val key = "exports/${u.id}/$id.xlsx"
        store.objects[key] = Store.StoredObject(FapiaoFiles.xlsx("发票清单", listOf(header) + rows), XLSX_TYPE, store.now())
        val task = Store.ExcelTask(id, u.id, store.now(), key)
        store.excelTasks[id] = task
        return excelResponse(task)
    }

    private fun excelResponse(t: Store.ExcelTask): ExportExcelResponse {
        val time = Store.formatTime(t.createdAt)
        return ExportExcelResponse(t.id, ExportExcelTask(t.id, store.objectUrl(t.key), time, time))
    }

    /** 报销中 reimbursements all at once (the 待提交 tab), 已报销 ones paged by `page`; archived and canceled ones are left out. */
    private fun reimbursementGroups(c: Call): ReimbursementGroupResponse {
        val reimbursed = store.userReimbursements(c.user, Store.REIM_REIMBURSED)
        val total = reimbursed.size
        val lastPage = maxOf(1, (total + PER_PAGE - 1) / PER_PAGE)
        val page = (c.param("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val items = reimbursed.drop((page - 1) * PER_PAGE).take(PER_PAGE)
        val path = "${store.baseUrl}/api/v1/reimbursements/group_lists"
        val from = if (items.isEmpty()) 0 else (page - 1) * PER_PAGE + 1
        return ReimbursementGroupResponse(
            ArrayList(store.userReimbursements(c.user, Store.REIM_IN_PROGRESS).map(::reimbursementBean)),
            ReimbursedResponse(
                page, ArrayList(items.map(::reimbursementBean)), "$path?page=1", from.toString(), lastPage.toString(),
                "$path?page=$lastPage", if (page < lastPage) "$path?page=${page + 1}" else null, path, PER_PAGE.toString(),
                if (page > 1) "$path?page=${page - 1}" else null, (from + items.size - if (items.isEmpty()) 0 else 1).toString(), total.toLong(),
            ),
            if (page >= lastPage) 1 else 0,
        )
    }

    /** fapiao_set [{id, ...}] of a request, by fapiao id. */
    private fun orderSet(c: Call): List<Pair<Long, JsonObject>> =
        (c.body().getAsJsonArray("fapiao_set") ?: throw ApiError(0, "参数错误")).map { it.asJsonObject }
            .map { o -> (o.get("id")?.takeIf { !it.isJsonNull }?.asLong ?: throw ApiError(0, "参数错误")) to o }

    /** 手动排序: each fapiao's order (the highest first); the reimbursement sorts by it from now on. */
    private fun fapiaoOrder(c: Call): ReimbursementResponse {
        val r = store.ownReimbursement(c.user, c.id())
        r.fapiaoOrder = r.fapiaoOrder + orderSet(c).filter { it.first in r.fapiaoIds }.map { (id, o) -> id to (o.get("order")?.asInt ?: 0) }
        r.orderBy = "order"
        r.sort = 0
        r.updatedAt = store.now()
        return ReimbursementResponse(reimbursementBean(r))
    }

    /** The reimbursements of the search and the archive (归档箱): by status, keyword, tag and creation date, newest first, paged. */
    private fun reimbursementList(c: Call): ReimbursementListResponse {
        val statuses = c.param("status")?.takeIf { it.isNotEmpty() }?.let { setOf(it) }
            ?: setOf(Store.REIM_IN_PROGRESS, Store.REIM_REIMBURSED, Store.REIM_ARCHIVED)
        val kw = c.param("keyword").orEmpty().trim()
        val tagIds = c.param("tag_ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
        val from = c.param("created_date_start").orEmpty()
        val to = c.param("created_date_end").orEmpty()
        val matched = store.reimbursements.values.filter { r ->
            val day = Store.formatTime(r.createdAt).take(10)
            r.userId == c.user.id && r.status in statuses && (tagIds.isEmpty() || r.tagId in tagIds) &&
                (from.isEmpty() || day >= from.take(10)) && (to.isEmpty() || day <= to.take(10)) &&
                (kw.isEmpty() || r.title.contains(kw, true) ||
                    r.fapiaoIds.mapNotNull { store.fapiaos[it]?.bean }.any { f -> listOf(f.seller_name, f.company_name, f.number).any { it?.contains(kw, true) == true } })
        }.sortedByDescending { it.id }
        val total = matched.size
        val lastPage = maxOf(1, (total + PER_PAGE - 1) / PER_PAGE)
        val page = (c.param("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val items = matched.drop((page - 1) * PER_PAGE).take(PER_PAGE)
        val path = "${store.baseUrl}/api/v2/reimbursements/lists"
        val first = if (items.isEmpty()) 0 else (page - 1) * PER_PAGE + 1
        return ReimbursementListResponse(
            if (page >= lastPage) 1 else 0,
            ReimbursedResponse(
                page, ArrayList(items.map(::reimbursementBean)), "$path?page=1", first.toString(), lastPage.toString(),
                "$path?page=$lastPage", if (page < lastPage) "$path?page=${page + 1}" else null, path, PER_PAGE.toString(),
                if (page > 1) "$path?page=${page - 1}" else null, (first + items.size - if (items.isEmpty()) 0 else 1).toString(), total.toLong(),
            ),
        )
    }

    private fun reimTagBean(t: Store.ReimTag) = ReimbursementTagBean(t.id, t.userId.toString(), t.name, t.order, TagStyleBean(t.background, t.foreground))

    private fun reimTagStyle(c: Call, t: Store.ReimTag) {
        c.body().getAsJsonObject("style")?.let { st ->
            t.background = st.get("backgroundColor")?.takeIf { !it.isJsonNull }?.asString
            t.foreground = st.get("foregroundColor")?.takeIf { !it.isJsonNull }?.asString
        }
    }

    /** A reimbursement with its fapiaos in sets by category, amounts summed as the list's header sums them. */
    private fun reimbursementBean(r: Store.Reimbursement): ReimbursementBean {
        val desc = r.sort == 1
        val fs = r.fapiaoIds.mapNotNull { store.fapiaos[it] }.map(store::beanOf).let { l ->
            when (r.orderBy) {
                "order" -> l.sortedByDescending { r.fapiaoOrder[it.id] ?: 0 }
                "created_at" -> if (desc) l.sortedByDescending { it.created_at.orEmpty() } else l.sortedBy { it.created_at.orEmpty() }
                "real_amount" -> if (desc) l.sortedByDescending(::amountOf) else l.sortedBy(::amountOf)
                else -> if (desc) l.sortedByDescending { it.spend_date ?: it.date.orEmpty() } else l.sortedBy { it.spend_date ?: it.date.orEmpty() }
            }
        }
        fun total(l: List<FapiaoBean>) = Store.money(l.fold(BigDecimal.ZERO) { s, f -> s + (f.total_amount?.toBigDecimalOrNull() ?: BigDecimal.ZERO) })
        fun real(l: List<FapiaoBean>) = Store.money(l.fold(BigDecimal.ZERO) { s, f -> s + amountOf(f) })
        fun receipts(l: List<FapiaoBean>) = l.sumOf { it.receipts?.size ?: 0 }
        val sets = fs.groupBy { it.category?.id ?: 0L }.map { (cateId, l) ->
            FapiaoSetBean(cateId, l.first().category?.name, total(l), real(l), l.size, receipts(l), l.size + receipts(l), ArrayList(l))
        }.sortedBy { r.groupOrder.indexOf(it.cate_id).let { i -> if (i < 0) Int.MAX_VALUE else i } }
        val tag = r.tagId?.let { store.reimTags[it] }?.let(::reimTagBean)
        val created = Store.formatTime(r.createdAt)
        return team.audited(r, ReimbursementBean(
            r.id, r.title, fs.size.toString(), receipts(fs).toString(), "0", (fs.size + receipts(fs)).toString(), total(fs), real(fs),
            store.reimAttachments[r.id], store.reimExtraAttachments[r.id], ArrayList(sets), created, Store.formatTime(r.updatedAt), null, r.reimbursedAt?.let(Store::formatTime), r.customDate ?: created.take(10),
            r.isGroup, r.orderBy, r.sort, r.status, 0, 0, 0, 0, 0, null, null, r.title, null, null, null, r.auditRemark, tag,
        ))
    }

    companion object {
        const val PER_PAGE = 20
        const val MAX_IMPORT_FILES = 50
        const val MAX_UPLOAD_BYTES = 50L * 1024 * 1024
        const val XLSX_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        /** What PUT /api/v1/fapiao/{id} leaves to the server. */
        val FIXED_FAPIAO_FIELDS = setOf("id", "created_at", "file", "sub_files", "receipts", "category", "tags", "tag_ids", "reimbursement_info")

        fun hmacSha1(secret: String, data: String): String {
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA1"))
            return Base64.getEncoder().encodeToString(mac.doFinal(data.toByteArray()))
        }
    }
}
