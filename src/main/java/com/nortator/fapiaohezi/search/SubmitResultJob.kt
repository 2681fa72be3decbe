/*
 * Collects the main view model's ossImportFlow with a SubmitResultCollector for as long as this
 * coroutine runs.
 */
package com.nortator.fapiaohezi.search

internal suspend fun SubmitResultJob(activity: SearchActivity) {
    val ossImportFlow = activity.mainViewModel.ossImportFlow
    SubmitResultCollector(activity).let {
        ossImportFlow.collect(it)
    }
}
