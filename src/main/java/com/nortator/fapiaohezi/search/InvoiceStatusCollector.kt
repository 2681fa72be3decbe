/*
 * Handles each emitted fapiao-list pair by choosing a search view model setter from the pair's
 * first value. It passes that setter the main view model's current fapiaoListResponse, not the
 * response carried in the pair.
 */
package com.nortator.fapiaohezi.search

import com.nortator.fapiaohezi.network.response.FapiaoFirstResponse
import kotlinx.coroutines.flow.FlowCollector
import app.fapiao.search.ReimbursementStatus

internal class InvoiceStatusCollector(private val activity: SearchActivity) :
    FlowCollector<Pair<Int, FapiaoFirstResponse?>> {
    override suspend fun emit(value: Pair<Int, FapiaoFirstResponse?>) {
        val status = value.first
        // Any value other than the NOT_REIMBURSED and REIMBURSING indices, including unexpected
        // ones, falls through to setReimbursed.
        if (status == ReimbursementStatus.NOT_REIMBURSED.index) {
            //未报销
            activity.searchViewModel.setNotReimbursed(activity.mainViewModel.fapiaoListResponse)
        } else if (status == ReimbursementStatus.REIMBURSING.index) {
            //报销中
            activity.searchViewModel.setReimbursing(activity.mainViewModel.fapiaoListResponse)
        } else {
            //已报销
            activity.searchViewModel.setReimbursed(activity.mainViewModel.fapiaoListResponse)
        }
    }
}
