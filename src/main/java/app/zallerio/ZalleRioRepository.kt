/*
 * Builds string-keyed query maps from caller arguments and hands them to FapiaoService calls for
 * team attachment logs, team fapiao lists, audit counts, reimbursement details, user categories
 * and attachment uploads. Each method runs its service call inside the execute block inherited
 * from RequestExecutor and returns the ApiResult that execute produces. The class declares no
 * state of its own beyond the injected service, so its suspend methods need no particular call
 * order.
 */
package app.zallerio

import app.network.ApiResult
import app.network.FapiaoService
import app.network.flow.RequestExecutor
import com.nortator.fapiaohezi.category.UserCategoryResponse
import com.nortator.fapiaohezi.network.response.AttachmentRequestBody
import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import com.nortator.fapiaohezi.zallerio.AuditCountResponse
import com.nortator.fapiaohezi.zallerio.ReimAttachmentLogsResponse
import valbevik.isNotNullOrZero
import valbevik.NumberUtils.isNotNullOrZero

//团队 打印归档
class ZalleRioRepository(
    private val service: FapiaoService
) : RequestExecutor() {

    suspend fun getAttachmentLog(
        yearMonth: String,
        page: Int
    ): ApiResult<ReimAttachmentLogsResponse> {
        return execute {
            // The year-month string is sent under the title key, and the page number is sent as
            // decimal text.
            val map = hashMapOf<String, String>()
            map["title"] = yearMonth
            map["page"] = page.toString()
            service.getReimbursementAttachmentLogs(map)
        }
    }

    suspend fun getTeamFapiaoList(
        page: Int,
        cateIds: String,
        titleId: String,
        sort: String,
        order: String,
        hasFapiao: String?,
        reimbursedStatus: Int,
        tagIds: String?,
        minAmount: String?,
        maxAmount: String?,
        keywords: String?,
        spendDateStart: String?,
        spendDateEnd: String?,
        specialOptions: String?,
        reimId: Long?
    ): ApiResult<FapiaoFirstResponse> {
        return execute {
            val map = hashMapOf<String, String>()
            // These six parameters are always sent, with page and reimbursedStatus turned into
            // decimal strings.
            map["page"] = page.toString()
            map["cate_ids"] = cateIds
            map["title_id"] = titleId
            map["sort"] = sort
            map["reimbursed_status"] = reimbursedStatus.toString()
            map["order"] = order
            // Each optional filter is added only when it is neither null nor empty. For example,
            // minAmount "" with maxAmount "100" puts only max_amount=100 in the map.
            if (!hasFapiao.isNullOrEmpty()) {
                map["has_fapiao"] = hasFapiao
            }
            if (!tagIds.isNullOrEmpty()) {
                map["tag_ids"] = tagIds
            }
            if (!minAmount.isNullOrEmpty()) {
                map["min_amount"] = minAmount
            }
            if (!maxAmount.isNullOrEmpty()) {
                map["max_amount"] = maxAmount
            }
            if (!keywords.isNullOrEmpty()) {
                map["keywords"] = keywords
            }
            if (!spendDateStart.isNullOrEmpty()) {
                map["spend_date_start"] = spendDateStart
            }
            if (!spendDateEnd.isNullOrEmpty()) {
                map["spend_date_end"] = spendDateEnd
            }
            if (!specialOptions.isNullOrEmpty()) {
                map["special_options"] = specialOptions
            }
            // reim_id is included only when isNotNullOrZero(reimId) returns true.
            if (isNotNullOrZero(reimId)) {
                map["reim_id"] = reimId.toString()
            }
            service.getTeamFapiaoList(map)
        }
    }


    suspend fun getTeamReimbursementAuditCount(
        status: String
    ): ApiResult<AuditCountResponse> {
        return execute {
            val map = hashMapOf<String, String>()
            // The status string is passed through unchanged under the check_status key.
            map["check_status"] = status
            service.getAuditCount(map)
        }
    }


    /**
     *团队报销详情*/
    suspend fun getTeamReimbursementDetail(
        reimId: Long
    ): ApiResult<ReimbursementResponse> {
        return execute {
            val map = hashMapOf<String, String>()
            // Every detail request sends mode fixed at 1, while reimId goes to the service as a
            // separate argument rather than in the map.
            map["mode"] = "1"
            service.getTeamReimbursement(reimId, map)
        }
    }


    /**
     *团队报销详情获取管理列表用户分类*/
    suspend fun getTeamUserCategory(
        reimId: Long?
    ): ApiResult<UserCategoryResponse> {
        return execute {
            val map = hashMapOf<String, String>()
            // When isNotNullOrZero(reimId) is false, the map stays empty and the categories are
            // requested with no parameters.
            if (isNotNullOrZero(reimId)) {
                map["reim_id"] = reimId.toString()
            }
            service.getTeamUserCategories(map)
        }
    }

    suspend fun uploadTeamReimbursementAttachments(
        reimId: Long, body: AttachmentRequestBody
    ): ApiResult<ReimbursementResponse> {
        return execute {
            // No query map is built here, and the attachment body is handed to the service
            // together with reimId.
            service.addTeamReimAttachment(reimId, body)
        }
    }

}
