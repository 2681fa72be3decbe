/*
 * Feeds each value of the reimbursement view model's fetch-error flow to a
 * FetchErrorToastCollector, and suspends for as long as collection runs.
 */
package com.nortator.fapiaohezi.search

internal suspend fun FetchErrorToastJob(activity: SearchActivity) {
    val fetchErrorFlow = activity.reimbursementViewModel.fetchErrorFlow()
    FetchErrorToastCollector(activity).let {
        fetchErrorFlow.collect(it)
    }
}
