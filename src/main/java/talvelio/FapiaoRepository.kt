/*
 * Exposes the app's invoice, receipt, reimbursement, company and payment-match operations as
 * suspend functions, each running one FapiaoService call through the execute helper inherited from
 * RequestExecutor. Most methods take plain ids, strings or lists, wrap them in the matching
 * request body, and return whatever execute produces for that call (an ApiResult, as the
 * reimbursement list signature shows). The only shared state is the service passed to the
 * constructor. Tag batch saving and tag updates differ: instead of a lambda they hand execute a
 * separate object that receives this repository.
 */
package talvelio

import com.nortator.fapiaohezi.talvelio.TalveLioResponse
import com.nortator.fapiaohezi.talvelio.FapiaoRequestBody
import com.nortator.fapiaohezi.talvelio.MergeFapiaoRequestBody
import com.nortator.fapiaohezi.talvelio.OrderBean
import com.nortator.fapiaohezi.talvelio.OrderRequestBody
import com.nortator.fapiaohezi.talvelio.ReceiptRequestBody
import com.nortator.fapiaohezi.talvelio.ReimCancelRequestBody
import com.nortator.fapiaohezi.talvelio.ReimChangeRequestBody
import com.nortator.fapiaohezi.talvelio.ReimExcelRequestBody
import com.nortator.fapiaohezi.network.request.SplitPdfRequestBody
import com.nortator.fapiaohezi.network.response.ApiResponse
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import com.nortator.fapiaohezi.network.response.ExportExcelResponse
import com.nortator.fapiaohezi.network.response.FapiaoAttachmentRequestBody
import com.nortator.fapiaohezi.network.response.FapiaoBean
import com.nortator.fapiaohezi.network.response.OCRParseResponse
import com.nortator.fapiaohezi.network.response.SMSFapiaoRequestBody
import com.nortator.fapiaohezi.network.response.SMSFapiaoResponse
import com.nortator.fapiaohezi.network.response.ServerOCRRequestBody
import com.nortator.fapiaohezi.network.response.SplitPdfResponse
import com.nortator.fapiaohezi.network.response.company.CompanyInfoResponse
import com.nortator.fapiaohezi.network.response.company.CompanyNameSuggestionResponse
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptRequestBody
import com.nortator.fapiaohezi.paymentmatch.MatchPaymentReceiptResponse
import com.nortator.fapiaohezi.reimbursement.FapiaoAttachmentResponse
import com.nortator.fapiaohezi.reimbursement.RealAmountRequestBody
import com.nortator.fapiaohezi.reimbursement.ReimbursementCoverListResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementFapiaoOrderRequestBody
import com.nortator.fapiaohezi.reimbursement.ReimbursementGroupResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementListResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import com.nortator.fapiaohezi.reimbursement.TeamReimSubmitRequestBody
import com.nortator.fapiaohezi.reimbursement.TeamReimSubmitResponse
import com.nortator.fapiaohezi.reimbursement.TeamworkRuleResponse
import com.nortator.fapiaohezi.reimbursement.UpdateReimbursementRequestBody
import com.nortator.fapiaohezi.reimbursement.auditremark.AuditRemarkRequest
import com.nortator.fapiaohezi.reimbursement.insert.ReimbursementInsertFapiaoResponse
import com.nortator.fapiaohezi.tag.TagBean
import app.network.ApiResult
import app.network.FapiaoService
import app.network.flow.RequestExecutor

import java.util.ArrayList

/**
 * Holds no state besides service, so one instance can serve any number of calls, and each method
 * depends only on its own arguments.
 */
class FapiaoRepository(val service: FapiaoService) : RequestExecutor() {

    /**
     * Packs the key and company number into a single SMSFapiaoRequestBody, so the service sees one
     * request object, not two separate arguments.
     */
    suspend fun importSMSFapiao(key: String, company: Int) =
        execute { service.importSmsFapiaoAsync(SMSFapiaoRequestBody(key, company)) }

    suspend fun appendFapiao(id: Long, fapiaoBean: FapiaoBean) =
        execute { service.appendFapiao(id, fapiaoBean) }

    suspend fun parseImage(requestBody: ServerOCRRequestBody) =
        execute { service.parseFapiaoImage(requestBody) }

    /**
     * Sends the bean as is; nothing is checked or filled in here before the call.
     */
    suspend fun createFapiao(fapiaoBean: FapiaoBean) = execute { service.createFapiao(fapiaoBean) }

    /**
     * Runs through the execute overload that takes an object rather than a lambda; the list and
     * this repository go to BatchAddFPTagsSuspend.
     */
    suspend fun batchSaveFapiaos(fapiaoList: List<FapiaoBean>) =
        execute(BatchAddFPTagsSuspend(fapiaoList, this))

    suspend fun getTalveLio(id: Long) =
        execute { service.getTalveLio(id) }

    /**
     * Same object-based path as batchSaveFapiaos, with the tag list, this repository and the
     * invoice id passed to UpdateFPTagSuspend.
     */
    suspend fun setFapiaoTags(fapiaoId: Long, tags: List<TagBean>) =
        execute(UpdateFPTagSuspend(tags, this, fapiaoId))

    suspend fun updateFapiao(fapiaoId: Long, fapiaoBean: FapiaoBean) =
        execute { service.updateFapiao(fapiaoId, fapiaoBean) }

    suspend fun uploadReceipts(fapiaoId: Long, requestBody: ReceiptRequestBody) =
        execute { service.addFapiaoReceipt(fapiaoId, requestBody) }

    suspend fun deleteReceipt(fapiaoId: Long, receiptId: Long) =
        execute { service.deleteFapiaoReceipt(fapiaoId, receiptId) }

    /**
     * The OrderBean list is wrapped unchanged in OrderRequestBody, so the receipt order follows
     * the list order the caller builds.
     */
    suspend fun updateReceiptOrder(fapiaoId: Long, list: List<OrderBean>) =
        execute { service.orderFapiaoReceipt(fapiaoId, OrderRequestBody(list)) }

    suspend fun updateFapiaoAttachment(fapiaoId: Long, filePath: String) =
        execute { service.updateFapiaoAttachment(fapiaoId, FapiaoAttachmentRequestBody(filePath)) }

    suspend fun deleteFapiaoAttachment(fapiaoId: Long) =
        execute { service.deleteFapiaoAttachment(fapiaoId) }

    /**
     * Every id in the list goes in one FapiaoRequestBody, so deleting several invoices takes one
     * batch request, not a call per id.
     */
    suspend fun deleteFapiao(list: ArrayList<Long>) =
        execute { service.batchDeleteFapiao(FapiaoRequestBody(list)) }

    suspend fun mergeFapiao(requestBody: MergeFapiaoRequestBody) =
        execute { service.mergeFapiao(requestBody) }

    /**
     * Reuses FapiaoRequestBody, the same body that deletion uses, to carry the ids to export.
     */
    suspend fun exportExcel(fapiaoIds: ArrayList<Long>) =
        execute { service.exportFapiaoExcel(FapiaoRequestBody(fapiaoIds)) }

    /**
     * Looks up status by a String id, unlike the Long ids the other methods here take.
     */
    suspend fun queryExportExcelStatus(id: String) =
        execute { service.getExportExcelStatus(id) }

    /**
     * Builds a query map where only some filters are sent, then runs the list request through
     * execute.
     */
    suspend fun getReimbursementsList(
        currentPage: Int,
        status: String?,
        keywords: String,
        title: String,
        tagIds: String,
        createdDateStart: String,
        createdDateEnd: String
    ): ApiResult<ReimbursementListResponse> {
        // Page, keyword and title are always in the map, even when keyword or title is empty. The
        // page number is sent as text, so page 3 becomes "3".
        val request = hashMapOf("page" to "$currentPage", "keyword" to keywords, "title" to title)
        // Status is added only when it is neither null nor empty. With status null, tagIds "" and
        // both dates "", the map holds just page, keyword and title.
        if (!status.isNullOrEmpty()) request["status"] = status
        // The tag ids go in as one string, exactly as the caller formats it.
        if (tagIds.isNotEmpty()) request["tag_ids"] = tagIds
        // The start and end dates are checked separately, so a range with only one bound sends
        // only that key.
        if (createdDateStart.isNotEmpty()) request["created_date_start"] = createdDateStart
        if (createdDateEnd.isNotEmpty()) request["created_date_end"] = createdDateEnd
        return execute { service.getReimbursementList(request) }
    }

    suspend fun getCustomReimbursementsList() =
        execute { service.getReimbursementCoverList() }

    /**
     * Adding invoices and removing them both use FapiaoRequestBody for the id list and differ only
     * in the service call.
     */
    suspend fun insertFapiaoToReimbursements(reimId: Long, fpIds: ArrayList<Long>) =
        execute { service.addFapiaoToReimbursement(reimId, FapiaoRequestBody(fpIds)) }

    suspend fun deleteReimbursementFapiao(reimId: Long, fpIds: ArrayList<Long>) =
        execute { service.removeFapiaoFromReimbursement(reimId, FapiaoRequestBody(fpIds)) }

    /**
     * The list is wrapped in FapiaoRequestBody, the same body type that the invoice-id methods
     * use.
     */
    suspend fun createReimbursements(reimIds: ArrayList<Long>) =
        execute { service.createReimbursement(FapiaoRequestBody(reimIds)) }

    suspend fun getReimbursementDetail(reimId: Long) =
        execute { service.getReimbursement(reimId) }

    suspend fun updateReimbursement(reimId: Long, requestBody: UpdateReimbursementRequestBody) =
        execute { service.updateReimbursement(reimId, requestBody) }

    suspend fun updateReimbursementRealAmount(reimId: Long, requestBody: RealAmountRequestBody) =
        execute { service.updateRealAmount(reimId, requestBody) }

    suspend fun updateReimbursementFapiaoOrder(
        reimId: Long,
        requestBody: ReimbursementFapiaoOrderRequestBody
    ) = execute { service.updateFapiaoOrder(reimId, requestBody) }

    suspend fun updateReimbursementFapiaoGroupOrder(
        reimId: Long,
        requestBody: ReimbursementFapiaoOrderRequestBody
    ) = execute { service.updateFapiaoGroupOrder(reimId, requestBody) }

    suspend fun uploadReimbursementAttachments(
        reimId: Long,
        requestBody: AttachmentRequestBody
    ) = execute { service.addReimbursementAttachment(reimId, requestBody) }

    /**
     * One ReimChangeRequestBody carries every id plus one type, so all the listed reimbursements
     * get the same change in a single request.
     */
    suspend fun changeReimbursementStatus(reimIds: List<Long>, type: Int) =
        execute { service.changeReimbursementStatus(ReimChangeRequestBody(reimIds, type)) }

    suspend fun cancelReimbursement(reimIds: List<Long>) =
        execute { service.cancelReimbursement(ReimCancelRequestBody(reimIds)) }

    suspend fun getReimbursementGroupList(index: Int) =
        execute { service.getReimbursementGroups(index) }

    /**
     * The remark text is wrapped in AuditRemarkRequest, while the title rename below passes its
     * text straight to the service.
     */
    suspend fun updateReimbursementAuditRemark(reimId: Long, text: String) =
        execute { service.updateAuditRemark(reimId, AuditRemarkRequest(text)) }

    suspend fun renameReimbursementTitle(reimId: Long, text: String) =
        execute { service.updateReimbursementTitle(reimId, text) }

    /**
     * Sends both ids as Long values in a map keyed reim_id and company_id, not as a request body
     * class.
     */
    suspend fun getReimbursementsTeamWorkRule(reimId: Long, companyId: Long) =
        execute {
            service.getTeamWorkRule(
                hashMapOf(
                    "reim_id" to reimId,
                    "company_id" to companyId
                )
            )
        }

    /**
     * The three ids go in this order into TeamReimSubmitRequestBody: reimbursement, approver, then
     * cc user.
     */
    suspend fun reimbursementTeamSubmit(
        reimId: Long,
        approverId: Long,
        ccUserId: Long
    ) = execute {
        service.submitTeamReimbursement(
            TeamReimSubmitRequestBody(
                reimId,
                approverId,
                ccUserId
            )
        )
    }

    /**
     * Builds the same body type as submission but with only the reimbursement and approver ids.
     * The cc field gets whatever the two-argument constructor gives it.
     */
    suspend fun reimbursementTeamRevoke(
        reimId: Long,
        approverId: Long
    ) = execute {
        service.revokeTeamReimbursement(TeamReimSubmitRequestBody(reimId, approverId))
    }

    /**
     * Reimbursement export uses its own ReimExcelRequestBody, not the FapiaoRequestBody that
     * invoice export uses.
     */
    suspend fun exportReimbursementExcel(reimIds: ArrayList<Long>) =
        execute {
            service.exportReimbursementExcel(
                ReimExcelRequestBody(
                    reimIds
                )
            )
        }

    /**
     * The body is passed through unchanged; nothing is built or checked here.
     */
    suspend fun splitPdf(body: SplitPdfRequestBody) =
        execute { service.splitPdf(body) }

    /**
     * Company info lookup and name suggestions both send the raw name string, with no trimming or
     * empty check first.
     */
    suspend fun getCompanyInfo(name: String) = execute {
        service.getCompanyInfo(name)
    }

    suspend fun getCompanyNameSuggestions(name: String) = execute {
        service.getCompanyNameSuggestions(name)
    }

    /**
     * The caller builds the whole matching request, and this method only runs it through execute.
     */
    suspend fun matchPaymentReceipt(body: MatchPaymentReceiptRequestBody) = execute {
        service.matchPaymentReceipt(body)
    }
}
