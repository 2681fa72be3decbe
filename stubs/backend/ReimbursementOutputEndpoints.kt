// Stands in for the app's API server: what a reimbursement (报销集) puts out — the PDF the app generated and attaches to
// it (main or extra, with its print mode, quality, form template, cover and fapiaos), the user's own form templates, and its fapiaos as an Excel export
// (the free user's one export a month, shared with the fapiao list's export). Routes.kt maps the endpoints of FapiaoService here.
package backend

import com.nortator.fapiaohezi.network.response.AttachmentBean
import com.nortator.fapiaohezi.network.response.ExportExcelResponse
import com.nortator.fapiaohezi.network.response.ExportExcelTask
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.reimbursement.CoverBean
import com.nortator.fapiaohezi.reimbursement.CoverListResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementCoverListResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import com.google.gson.Gson

class ReimbursementOutputEndpoints(private val store: Store, private val beanOf: (Store.Reimbursement) -> ReimbursementBean) {
    private val gson = Gson()

    /** POST /api/v2/reimbursements/{id}/attachments: type_id 1 is the extra PDF (额外附件), else the main one. */
    fun attach(c: Call): ReimbursementResponse {
        val r = store.ownReimbursement(c.user, c.id())
        val b = c.body()
        val url = c.param("url")?.takeIf { it.isNotEmpty() } ?: throw ApiError(0, "请先生成PDF")
        val ids = c.longs("fapiao_ids").filter { it in r.fapiaoIds }
        val attachment = AttachmentBean(
            id = store.nextId().toString(), url = url, print_mode = c.param("print_mode"), quality = c.param("quality"),
            formatted_url = url, list_template = c.param("list_template"), cover_id = c.param("cover_id")?.toLongOrNull(),
            cover_data = b.get("cover_data")?.takeIf { it.isJsonObject }?.let { gson.fromJson(it, CoverBean::class.java) },
            fapiao_ids = ids, show_audit_log = c.param("show_audit_log")?.toIntOrNull(),
        )
        if (c.param("type_id") == "1") store.reimExtraAttachments[r.id] = attachment else store.reimAttachments[r.id] = attachment
        r.updatedAt = store.now()
        return ReimbursementResponse(beanOf(r))
    }

    /** GET /api/v1/reimbursements/cover_list: the user's own form templates in use (status 1), in their order. */
    fun coverList(c: Call) = ReimbursementCoverListResponse(
        CoverListResponse(store.reimCovers.filter { it.user_id == c.user.id && it.status == 1 }.sortedBy { it.order ?: 0 }),
    )

    /** POST /api/v2/reimbursements/fapiao/export: one sheet of the reimbursements' fapiaos, with the real amounts. */
    fun exportExcel(c: Call): ExportExcelResponse {
        val u = c.user
        val rs = c.longs("reim_ids").ifEmpty { throw ApiError(0, "请选择报销集") }.map { store.ownReimbursement(u, it) }
        store.checkExcelLimit(u)
        val header = listOf("序号", "报销集", "开票日期", "发票代码", "发票号码", "销售方名称", "项目", "价税合计", "实报金额", "归类", "备注")
        var n = 0
        val rows = rs.flatMap { r ->
            r.fapiaoIds.mapNotNull { store.fapiaos[it] }.map(store::beanOf).map { b ->
                listOf(
                    "${++n}", r.title, b.date ?: b.spend_date.orEmpty(), b.code.orEmpty(), b.number.orEmpty(), b.seller_name.orEmpty(),
                    b.products.orEmpty().mapNotNull { it.name }.joinToString("、"), b.total_amount.orEmpty(),
                    b.real_amount ?: b.total_amount.orEmpty(), b.category?.name.orEmpty(), b.memo.orEmpty(),
                )
            }
        }
        val id = store.randomHex(8)
        val key = "exports/${u.id}/$id.xlsx"
        store.objects[key] = Store.StoredObject(FapiaoFiles.xlsx("报销清单", listOf(header) + rows), Routes.XLSX_TYPE, store.now())
        val task = Store.ExcelTask(id, u.id, store.now(), key)
        store.excelTasks[id] = task
        val time = Store.formatTime(task.createdAt)
        return ExportExcelResponse(id, ExportExcelTask(id, store.objectUrl(key), time, time))
    }
}
