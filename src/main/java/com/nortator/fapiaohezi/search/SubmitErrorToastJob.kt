/*
 * Collects the reimbursement view model's submit-error flow into a SubmitErrorToastCollector while
 * the coroutine stays active.
 */
package com.nortator.fapiaohezi.search

internal suspend fun SubmitErrorToastJob(activity: SearchActivity) {
    val submitErrorFlow = activity.reimbursementViewModel.submitErrorFlow()
    SubmitErrorToastCollector(activity).let {
        submitErrorFlow.collect(it)
    }
}
