// Stands in for the app's API server: team (企业) reimbursement. A team has one work rule (报销流程: submit, the
// team admin's approval, payment); a member submits a reimbursement under it to the team and revokes it while it is
// being audited; the team's members see it (getTeamReimbursement) and the admin counts what waits for approval.
// A member who makes the PDF collection (PDF合集) of a team reimbursement uploads its settings as the reimbursement's
// attachment (type 0, or 1 for the extra PDF of chosen fapiaos); each one is in the member's attachment log.
// The team's fapiao list (Routes: team/fapiao/list) is filtered by the user's categories counted over the team's fapiaos.
// Routes.kt maps the endpoints of FapiaoService here and marks its reimbursements with their audit state.
package backend

import com.nortator.fapiaohezi.category.UserCategoryResponse
import com.nortator.fapiaohezi.network.response.AttachmentBean
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import com.nortator.fapiaohezi.network.response.ReimbursementBean
import com.nortator.fapiaohezi.network.response.StaffBean
import com.nortator.fapiaohezi.reimbursement.ActionBean
import com.nortator.fapiaohezi.reimbursement.FieldValueBean
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import com.nortator.fapiaohezi.reimbursement.RuleBean
import com.nortator.fapiaohezi.reimbursement.TeamReimSubmitResponse
import com.nortator.fapiaohezi.reimbursement.TeamworkRuleResponse
import com.nortator.fapiaohezi.reimbursement.WorkFlowBean
import com.nortator.fapiaohezi.reimbursement.WorkRuleBean
import com.nortator.fapiaohezi.zallerio.AuditCountResponse
import com.nortator.fapiaohezi.zallerio.ReimAttachmentLogBean
import com.nortator.fapiaohezi.zallerio.ReimAttachmentLogsDataResponse
import com.nortator.fapiaohezi.zallerio.ReimAttachmentLogsResponse

class TeamEndpoints(private val store: Store, private val beanOf: (Store.Reimbursement) -> ReimbursementBean) {
    /** A reimbursement submitted to a team: its rule, audit status (1 auditing, 2 audited, 10 rejected) and each step's check status. */
    class Flow(val reimId: Long, val companyId: Long, val ruleId: Long, val submittedAt: Long) {
        var auditStatus = AUDITING
        /** check_status by step ("0" submit, "1" approval, "2" payment): 2 done, 1 the current step, 0 waiting, 10 rejected. */
        val checks = linkedMapOf("0" to 2, "1" to 1, "2" to 0)
        var attachment: AttachmentBean? = null
        var extraAttachment: AttachmentBean? = null
        /** The approver's reason when the team rejected it. */
        var remark: String? = null
    }

    /** A member made the PDF collection of a team reimbursement (newest last). */
    class AttachmentLog(val id: Long, val userId: Long, val reimId: Long)
    private val attachmentLogs = mutableListOf<AttachmentLog>()

    private val gson = com.google.gson.Gson()
    private val flows = HashMap<Long, Flow>()
    private val ruleIds = HashMap<Long, Long>()

    /** The user's own reimbursement [id]. */
    fun own(c: Call, id: Long?): Store.Reimbursement =
        store.reimbursements[id]?.takeIf { it.userId == c.user.id } ?: throw ApiError(0, "报销集不存在")

    private fun company(c: Call, id: Long?): Store.Company {
        val companyId = c.user.companyId ?: throw ApiError(0, "您还没有加入团队")
        if (id != null && id > 0 && id != companyId) throw ApiError(0, "您不是该团队的成员")
        return store.companies.getValue(companyId)
    }

    private fun staffBean(u: Store.User) = StaffBean(
        u.id.toString(), u.id.toString(), u.companyId, u.mobile, u.mobile,
        if (store.companies[u.companyId]?.adminUserId == u.id) "1" else "2", null, "1", "0", null, "1", "1", null, null, null,
    )

    /** The team's one rule: the submitter, then the admin approves and pays; [flow] gives each step's state. */
    private fun workRule(company: Store.Company, submitter: Store.User?, flow: Flow?): WorkRuleBean {
        val ruleId = ruleIds.getOrPut(company.id) { store.nextId() }
        val admin = store.users.getValue(company.adminUserId)
        fun step(step: String, name: String, remark: String, staff: Store.User?, begin: Int, end: Int) = RuleBean(
            step, step, ActionBean(step, name, name, remark, null, null, begin, end),
            FieldValueBean(remark, listOfNotNull(staff?.id?.toString()), listOfNotNull(staff?.let(::staffBean))),
            flow?.let {
                WorkFlowBean(
                    "${it.reimId}-$step", submitter?.id?.toString(), company.id, it.reimId.toString(), ruleId.toString(), step,
                    listOfNotNull(staff?.id?.toString()), staff?.id?.toString().takeIf { _ -> it.checks.getValue(step) >= 2 }, step, null, it.checks[step], it.remark.takeIf { _ -> it.checks[step] == REJECTED }, "1",
                    Store.formatTime(it.submittedAt), Store.formatTime(it.submittedAt), null, listOfNotNull(staff?.let(::staffBean)),
                    staff?.let(::staffBean)?.takeIf { _ -> it.checks.getValue(step) >= 2 },
                )
            },
        )
        return WorkRuleBean(
            ruleId, company.id, "默认报销流程", "0", null, "1",
            step("0", "submit", "提交人", submitter, 1, 0), step("2", "pay", "打款", admin, 0, 1),
            listOf(step("1", "audit", "审批", admin, 0, 0)),
        )
    }

    /** [bean] with its team audit state, as every reimbursement answer carries it. */
    fun audited(r: Store.Reimbursement, bean: ReimbursementBean): ReimbursementBean {
        val flow = flows[r.id] ?: return bean
        return bean.copy(
            audit_status = flow.auditStatus, work_rule = workRule(store.companies.getValue(flow.companyId), store.users[r.userId], flow),
            attachment = flow.attachment ?: bean.attachment, extra_attachment = flow.extraAttachment ?: bean.extra_attachment,
        )
    }

    /** GET team/work/rule?reim_id&company_id: the rules the reimbursement may go through. */
    fun workRules(c: Call): TeamworkRuleResponse {
        val r = own(c, c.param("reim_id")?.toLongOrNull())
        return TeamworkRuleResponse(mutableListOf(workRule(company(c, c.param("company_id")?.toLongOrNull()), c.user, flows[r.id])))
    }

    /** POST team/reim/submit {reim_id, company_id, rule_id}: into the team's audit (again, after a rejection). */
    fun submit(c: Call): TeamReimSubmitResponse {
        val r = own(c, c.param("reim_id")?.toLongOrNull())
        val company = company(c, c.param("company_id")?.toLongOrNull())
        val ruleId = ruleIds[company.id]
        if (c.param("rule_id")?.toLongOrNull().let { it != null && it > 0 && it != ruleId }) throw ApiError(0, "报销流程不存在")
        if (r.status != Store.REIM_IN_PROGRESS) throw ApiError(0, "报销集当前状态无法进入报销流程")
        if (r.fapiaoIds.isEmpty()) throw ApiError(0, "报销集中没有发票")
        flows[r.id]?.let { if (it.auditStatus != REJECTED) throw ApiError(0, "当前报销集已在报销流程中") }
        val flow = Flow(r.id, company.id, ruleId ?: workRule(company, c.user, null).id!!, store.now())
        flows[r.id] = flow
        r.updatedAt = store.now()
        store.log("团队报销 提交 reim=${r.id} company=${company.id}")
        return TeamReimSubmitResponse(workRule(company, c.user, flow).rules!!.first().work_flow)
    }

    /** POST team/reim/revoke {reim_id, company_id}: out of the audit while no one has approved it. */
    fun revoke(c: Call): TeamReimSubmitResponse {
        val r = own(c, c.param("reim_id")?.toLongOrNull())
        val flow = flows[r.id]?.takeIf { it.auditStatus == AUDITING } ?: throw ApiError(0, "当前报销集不在审批中")
        if (flow.checks["1"] == 2) throw ApiError(0, "审批已完成，无法撤回")
        flows.remove(r.id)
        r.updatedAt = store.now()
        store.log("团队报销 撤回 reim=${r.id}")
        return TeamReimSubmitResponse(null)
    }

    /** The team admin rejects the audited reimbursement [reimId] with [reason] (the team's admin side, not this app). */
    fun reject(reimId: Long, reason: String) {
        val flow = flows[reimId]?.takeIf { it.auditStatus == AUDITING && it.checks["1"] == 1 } ?: throw ApiError(0, "当前报销集不在审批中")
        flow.checks["1"] = REJECTED
        flow.auditStatus = REJECTED
        flow.remark = reason
        store.reimbursements.getValue(reimId).updatedAt = store.now()
        store.log("团队报销 驳回 reim=$reimId 理由=$reason")
    }

    private fun teamFlow(c: Call, id: Long): Flow = flows[id]?.takeIf { it.companyId == c.user.companyId } ?: throw ApiError(0, "报销集不存在")

    /** GET team/reim/{id}: a reimbursement submitted to the user's team. */
    fun reimbursement(c: Call): ReimbursementResponse = ReimbursementResponse(beanOf(store.reimbursements.getValue(teamFlow(c, c.id()).reimId)))

    /** POST team/reim/{id}/attachments: the settings of the PDF made of the team reimbursement (type_id 1: the extra PDF). */
    fun addAttachment(c: Call): ReimbursementResponse {
        val flow = teamFlow(c, c.id())
        val body = gson.fromJson(c.body(), AttachmentRequestBody::class.java)
        if (body.url.isNullOrEmpty()) throw ApiError(0, "请先生成PDF")
        val ids = body.fapiao_ids.orEmpty().filter { it in store.reimbursements.getValue(flow.reimId).fapiaoIds }
        val attachment = AttachmentBean(
            store.nextId().toString(), body.url, body.print_mode, body.quality, null, body.list_template, null, body.cover_id, body.cover_data, ids,
            body.show_audit_log,
        )
        if (body.type_id == 1) {
            if (ids.isEmpty()) throw ApiError(0, "请选择要额外打印的发票")
            flow.extraAttachment = attachment
        } else flow.attachment = attachment
        attachmentLogs.removeAll { it.userId == c.user.id && it.reimId == flow.reimId }
        attachmentLogs += AttachmentLog(store.nextId(), c.user.id, flow.reimId)
        store.log("团队报销 PDF合集 reim=${flow.reimId} 发票=$ids")
        return ReimbursementResponse(beanOf(store.reimbursements.getValue(flow.reimId)))
    }

    /** GET team/user/category: the user's categories, each counting the team's fapiaos in it (the team list's filter). */
    fun userCategories(c: Call): UserCategoryResponse {
        val companyId = c.user.companyId ?: throw ApiError(0, "您还没有加入团队")
        val teamFapiaos = store.fapiaos.values.filter { it.teamCompanyId == companyId }
        return UserCategoryResponse(ArrayList(store.visibleCategories(c.user).map { cat ->
            store.categoryBean(c.user.id, cat.id, teamFapiaos.count { it.categoryId == cat.id })
        }))
    }

    /** GET attachment_log?title&page: the team reimbursements whose PDF collection the user made, newest first. */
    fun attachmentLog(c: Call): ReimAttachmentLogsResponse {
        val title = c.param("title").orEmpty()
        val page = (c.param("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val logs = attachmentLogs.reversed().filter { it.userId == c.user.id && flows[it.reimId]?.companyId == c.user.companyId }
            .map { it to store.reimbursements.getValue(it.reimId) }.filter { title.isEmpty() || it.second.title.contains(title) }
        return ReimAttachmentLogsResponse(ReimAttachmentLogsDataResponse(logs.drop((page - 1) * PER_PAGE).take(PER_PAGE).map { (log, r) ->
            ReimAttachmentLogBean(log.id.toString(), log.userId.toString(), r.id.toString(), beanOf(r))
        }))
    }

    /** GET team/reim/audit_count?status: the team's reimbursements at that check status of the approval step (the admin's). */
    fun auditCount(c: Call): AuditCountResponse {
        val u = c.user
        val company = store.companies[u.companyId]?.takeIf { it.adminUserId == u.id } ?: return AuditCountResponse("0")
        val status = c.param("status")?.toIntOrNull() ?: 1
        return AuditCountResponse(flows.values.count { it.companyId == company.id && it.auditStatus == AUDITING && it.checks["1"] == status }.toString())
    }

    companion object {
        const val AUDITING = 1
        const val REJECTED = 10
        const val PER_PAGE = 20
    }
}
