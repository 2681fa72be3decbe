/*
 * Sends one reimbursement setting, chosen by GroupingType, to the repository and on success copies
 * the returned reimbursement back into the view model. Each branch builds a body holding only that
 * setting, read from current model state, so the model must already hold the new value before
 * invoke runs. An unsuccessful result leaves model state unchanged.
 */
package com.nortator.fapiaohezi.reimbursement

import kotlinx.coroutines.CoroutineScope
import app.network.ApiResult
import reimbursement.ui.GroupingType
import app.util2.swapList

class UpdateReimbursementCoroutine(
    private val cate: GroupingType,
    private val model: ReimbursementViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val requestBody = when (cate) {
            GroupingType.IS_GROUP -> {
                val flag = if (model.isGroupReimbursement) 1 else 0
                UpdateReimbursementRequestBody(is_group = flag)
            }
            GroupingType.ORDER_BY -> {
                UpdateReimbursementRequestBody(order_by = model.sortOrder.orderBy, sort = model.sortOrder.sort)
            }

            GroupingType.GROUP_ORDER -> {
                // Group order is the cate_id of each set in the current list order, so fapiaoSets
                // must be reordered before invoking.
                val ids = model.fapiaoSets.map { it.cate_id }
                UpdateReimbursementRequestBody(group_order = ids.toMutableList())
            }
            GroupingType.CUSTOM_DATE -> {
                UpdateReimbursementRequestBody(custom_date = model.customDate)
            }
        }
        val apiResult = model.repository.updateReimbursement(model.reimbursementId, requestBody)
        if (apiResult is ApiResult.Success) {
            val reimbursementBean = apiResult.data
            model.reimbursement = reimbursementBean?.reimbursement
            // auditRemark takes the attachment url here, whereas the PDF upload callback sets it
            // to null.
            model.auditRemark = reimbursementBean?.reimbursement?.attachment?.url
            // Sets are de-duplicated by cate_id and fapiaos by id, keeping the first of each
            // repeat.
            model.fapiaoSets.swapList(
                reimbursementBean?.reimbursement?.fapiao_sets?.distinctBy { it.cate_id } ?: emptyList()
            )
            model.fapiaos.swapList(
                reimbursementBean?.reimbursement?.fapiao_sets?.flatMap { it.fapiao_list }
                    ?.distinctBy { it.id }
                    ?: emptyList()
            )
            // custom_date is read back so the model holds the value the server stored.
            model.customDate = apiResult.data?.reimbursement?.custom_date
        }

    }
}
