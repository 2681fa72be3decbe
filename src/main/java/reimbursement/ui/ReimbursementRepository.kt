/*
 * Wraps each reimbursement-tag call on FapiaoService in execute, inherited from RequestExecutor,
 * so every method suspends and returns the service result as an ApiResult. The methods keep no
 * state and need no call order. Each one passes its arguments unchanged to one service call.
 * Listing, creating, editing, deleting and reordering tags, and setting a tag by id, all take this
 * same path.
 */
package reimbursement.ui

import app.network.ApiResult
import app.network.FapiaoService
import app.network.flow.RequestExecutor
import com.nortator.fapiaohezi.reimbursement.ReimbursementResponse
import com.nortator.fapiaohezi.reimbursement.tag.CreateReimbursementTagResponse
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementSetTagRequestBody
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagOrderRequestBody
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagRequestBody
import com.nortator.fapiaohezi.reimbursement.tag.ReimbursementTagResponse

class ReimbursementRepository(private val service: FapiaoService) : RequestExecutor() {

    /** 获取报销标签列表 */
    suspend fun getReimbursementTags(): ApiResult<ReimbursementTagResponse> = execute {
        // An empty map is passed for the service's map argument, so no extra entries go with the
        // request.
        service.getReimbursementTags(hashMapOf())
    }

    /** 创建报销标签 */
    suspend fun createReimbursementTag(
        requestBody: ReimbursementTagRequestBody
    ): ApiResult<CreateReimbursementTagResponse> = execute {
        service.createReimbursementTag(requestBody)
    }

    /** 更新报销标签 */
    suspend fun updateReimbursementTag(
        id: Long,
        requestBody: ReimbursementTagRequestBody
    ): ApiResult<CreateReimbursementTagResponse> = execute {
        service.updateReimbursementTag(id, requestBody)
    }

    /** 删除报销标签 */
    suspend fun deleteReimbursementTag(id: Long): ApiResult<Any?> = execute {
        // With an Any? payload, callers mostly learn whether the delete succeeded.
        service.deleteReimbursementTag(id)
    }

    /** 更新报销标签顺序 */
    suspend fun updateReimbursementTagOrder(
        requestBody: ReimbursementTagOrderRequestBody
    ): ApiResult<Any?> = execute {
        service.reorderReimbursementTags(requestBody)
    }

    /** 设置报销标签 */
    suspend fun setReimbursementTag(
        id: Long,
        requestBody: ReimbursementSetTagRequestBody
    ): ApiResult<ReimbursementResponse> = execute {
        // Unlike the tag edits, this call returns a ReimbursementResponse instead of a tag
        // response.
        service.setReimbursementTag(id, requestBody)
    }
}
