/*
 * Feeds the reimbursement view model's list-error flow into a ListErrorToastCollector until
 * collection stops.
 */
package com.nortator.fapiaohezi.search

internal suspend fun ListErrorToastJob(activity: SearchActivity) {
    val listErrorFlow = activity.reimbursementViewModel.listErrorFlow()
    ListErrorToastCollector(activity).let {
        listErrorFlow.collect(it)
    }
}
