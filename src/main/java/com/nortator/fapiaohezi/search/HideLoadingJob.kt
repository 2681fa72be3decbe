/*
 * Collects the main view model's refresh flow with a HideLoadingCollector while this coroutine
 * runs.
 */
package com.nortator.fapiaohezi.search

internal suspend fun HideLoadingJob(activity: SearchActivity) {
    val refreshFlow = activity.mainViewModel.refreshFlow
    HideLoadingCollector(activity).let {
        refreshFlow.collect(it)
    }
}
